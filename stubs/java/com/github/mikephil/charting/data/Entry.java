// Stand-in for Entry (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.data;

/** One value of a chart, with the caller's object attached to it. */
public class Entry {

    private final float value;
    private final Object data;

    public Entry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
