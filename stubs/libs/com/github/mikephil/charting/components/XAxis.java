// Stand-in for MPAndroidChart's XAxis (the library is not served here): the x axis settings of a
// chart. The stand-in charts draw no axes, grid lines or labels, so the settings are accepted and
// dropped.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM,
        BOTTOM_INSIDE
    }

    public void setEnabled(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setTextSize(float size) {
    }

    public void setAxisLineColor(int color) {
    }
}
