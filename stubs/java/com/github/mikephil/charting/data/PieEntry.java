// Stand-in for PieEntry (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.data;

/** One slice of a pie: its value, the label drawn on it and the caller's object. */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(value, data);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
