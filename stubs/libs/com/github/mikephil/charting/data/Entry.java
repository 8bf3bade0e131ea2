// Stand-in for MPAndroidChart's Entry (the library is not served here): one point of chart data,
// an x position and a value.
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private final float y;

    Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /** Used by BarChart.groupBars, which moves bars into their groups. */
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
