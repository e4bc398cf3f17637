// Stand-in for ColorTemplate (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.utils;

/** Ready-made colour lists for chart slices (this stand-in's own choice of colours) and colour helpers. */
public class ColorTemplate {

    /** Soft, light colours. */
    public static final int[] VORDIPLOM_COLORS = {
            0xFF8FD175, 0xFFF2C14E, 0xFF6CB4E0, 0xFFE0876C, 0xFFB48FD1
    };

    /** Bright, warm-to-cool colours. */
    public static final int[] JOYFUL_COLORS = {
            0xFFE64A5B, 0xFFF59D3D, 0xFFF7D84A, 0xFF5BC47A, 0xFF3DA5D9
    };

    /** Strong, saturated colours. */
    public static final int[] COLORFUL_COLORS = {
            0xFFC0392B, 0xFF2980B9, 0xFF27AE60, 0xFF8E44AD, 0xFFD35400
    };

    /** Blues and greens. */
    public static final int[] LIBERTY_COLORS = {
            0xFF2E6F95, 0xFF4FA3A5, 0xFF86C5B8, 0xFFC7D9B7, 0xFF1B4965
    };

    /** Pale pastel colours. */
    public static final int[] PASTEL_COLORS = {
            0xFF9BB7D4, 0xFFF4B6C2, 0xFFB5E2C6, 0xFFFCE5A7, 0xFFD7BDE2
    };

    private ColorTemplate() {
    }

    /**
     * Parses "#rrggbb" (opaque) or "#aarrggbb" into a colour int; the leading '#' may be left out.
     *
     * @throws IllegalArgumentException when the text is not such a colour
     */
    public static int rgb(String hex) {
        String digits = hex != null && hex.startsWith("#") ? hex.substring(1) : hex;
        if (digits == null || (digits.length() != 6 && digits.length() != 8)) {
            // Throws IllegalArgumentException here; MPAndroidChart lets NumberFormatException
            // through.
            throw new IllegalArgumentException("Not a colour: " + hex);
        }
        long value;
        try {
            value = Long.parseLong(digits, 16);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a colour: " + hex, e);
        }
        // Eight digits keep their alpha here; MPAndroidChart's rgb always returns an opaque
        // colour.
        if (digits.length() == 6) {
            value |= 0xFF000000L;
        }
        return (int) value;
    }

    /** The Android holo blue, #33b5e5. */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
