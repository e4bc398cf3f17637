// Stand-in for Highlight (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.highlight;

/** Which entry a tap selected; handed to onValueSelected beside the entry, the app reads nothing from it. */
public class Highlight {
}
