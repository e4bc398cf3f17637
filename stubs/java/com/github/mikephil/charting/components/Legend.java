// Stand-in for Legend (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.components;

/**
 * The chart's legend settings. The stand-in draws no legend; the setters do nothing.
 * The enums hold only the values this app uses.
 */
public class Legend {

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public enum LegendOrientation {
        VERTICAL
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setXEntrySpace(float xEntrySpace) {
    }

    public void setYEntrySpace(float yEntrySpace) {
    }

    public void setYOffset(float yOffset) {
    }

    /**
     * MPAndroidChart hides the legend with this; ignored here.
     */
    public void setEnabled(boolean enabled) {
    }
}
