// Stand-in for Description (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.components;

/** The chart's description text. The stand-in draws no description, so its setter does nothing. */
public class Description {

    /**
     * MPAndroidChart hides the description text; ignored here.
     */
    public void setEnabled(boolean enabled) {
    }
}
