// Stand-in for MPAndroidChart's YAxis (the library is not served here): the value axis settings
// of a chart. The stand-in charts draw no axes, grid lines or labels, so the settings are
// accepted and dropped.
package com.github.mikephil.charting.components;

public class YAxis {

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
