// Stand-in for MPAndroidChart's HorizontalBarChart (the library is not served here): a BarChart
// drawn sideways, x running bottom to top and values left to right. Axis, legend, touch and
// selection settings are accepted and dropped: the plain chart draws only the bars and has no
// touch handling.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class HorizontalBarChart extends BarChart {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    @Override
    void placeBar(RectF area, float x0, float x1, float v0, float v1, RectF out) {
        out.set(area.left + v0 * area.width(), area.bottom - x1 * area.height(),
                area.left + v1 * area.width(), area.bottom - x0 * area.height());
    }
}
