// Stand-in for PercentFormatter (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.formatter;

/** Marks a PieData's values as percentages. The stand-in draws no value text, so it has no members. */
public class PercentFormatter {
}
