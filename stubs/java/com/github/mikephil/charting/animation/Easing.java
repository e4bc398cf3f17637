// Stand-in for Easing (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.animation;

/** Holds the easing option passed to PieChart.animateY; the stand-in does not animate. */
public class Easing {

    /**
     * MPAndroidChart offers many more easing options.
     */
    public enum EasingOption {
        EaseInOutQuad
    }
}
