// Stand-in for MPAndroidChart's BarEntry (the library is not served here): a bar at x, either
// one value or a stack of values (whose value is then their sum).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals.clone();
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals == null ? null : yVals.clone();
    }

    private static float sum(float[] values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }
}
