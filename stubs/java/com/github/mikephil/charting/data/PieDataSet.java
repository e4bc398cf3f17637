// Stand-in for PieDataSet (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie and their colours. The entries list is kept as given (not copied). The
 * label and the slice, value-line and value-position settings do nothing; the stand-in draws no value lines.
 */
public class PieDataSet {

    /** Only the value this app uses. */
    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    /**
     * Starts empty, so the chart paints holo blue; MPAndroidChart's data set starts with one
     * default colour.
     */
    private final List<Integer> colors = new ArrayList<Integer>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<PieEntry>();
    }

    /** The entries given to the constructor. */
    public List<PieEntry> getEntries() {
        return entries;
    }

    /** The colours given to setColors; slice i uses colour i modulo their count. */
    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        // Copies the list; MPAndroidChart keeps the caller's list itself.
        this.colors.clear();
        if (colors != null) {
            this.colors.addAll(colors);
        }
    }

    public void setSliceSpace(float sliceSpace) {
    }

    public void setSelectionShift(float selectionShift) {
    }

    public void setValueLinePart1OffsetPercentage(float valueLinePart1OffsetPercentage) {
    }

    public void setValueLinePart1Length(float valueLinePart1Length) {
    }

    public void setValueLinePart2Length(float valueLinePart2Length) {
    }

    public void setValueLineColor(int valueLineColor) {
    }

    public void setValueLineVariableLength(boolean valueLineVariableLength) {
    }

    public void setValueLineWidth(float valueLineWidth) {
    }

    public void setXValuePosition(ValuePosition xValuePosition) {
    }

    public void setYValuePosition(ValuePosition yValuePosition) {
    }
}
