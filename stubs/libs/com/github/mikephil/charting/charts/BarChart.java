// Stand-in for MPAndroidChart's BarChart (the library is not served here): keeps the data given
// and draws plain solid bars in the data sets' colours (stacked bars segment by segment), scaled
// to fill the view from the value 0; no axes, labels or touch. Zoom, drag and visible-range
// settings are accepted and dropped: the whole x range is always shown.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private BarData data;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    /** The space, in pixels, left free around the bars on each side. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /**
     * Puts the i-th entries of all data sets side by side in group i: groups start at fromX and
     * each is (barWidth + barSpace) per data set plus groupSpace wide.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) {
            return;
        }
        float barWidth = data.getBarWidth();
        int setCount = data.getDataSets().size();
        float groupWidth = setCount * (barWidth + barSpace) + groupSpace;
        for (int set = 0; set < setCount; set++) {
            BarDataSet dataSet = data.getDataSets().get(set);
            for (int i = 0; i < dataSet.getEntries().size(); i++) {
                float groupStart = fromX + i * groupWidth + groupSpace / 2;
                dataSet.getEntries().get(i).setX(groupStart + set * (barWidth + barSpace) + barSpace / 2 + barWidth / 2);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2;
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float valueMin = 0;
        float valueMax = 0;
        for (BarDataSet dataSet : data.getDataSets()) {
            for (BarEntry entry : dataSet.getEntries()) {
                xMin = Math.min(xMin, entry.getX() - half);
                xMax = Math.max(xMax, entry.getX() + half);
                float positive = 0;
                float negative = 0;
                for (float value : values(entry)) {
                    if (value >= 0) {
                        positive += value;
                    } else {
                        negative += value;
                    }
                }
                valueMax = Math.max(valueMax, positive);
                valueMin = Math.min(valueMin, negative);
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (valueMax == valueMin) {
            valueMax = valueMin + 1;
        }
        RectF area = new RectF(offsetLeft, offsetTop, getWidth() - offsetRight, getHeight() - offsetBottom);
        for (BarDataSet dataSet : data.getDataSets()) {
            for (int i = 0; i < dataSet.getEntries().size(); i++) {
                BarEntry entry = dataSet.getEntries().get(i);
                float[] values = values(entry);
                float positive = 0;
                float negative = 0;
                for (int k = 0; k < values.length; k++) {
                    float from;
                    float to;
                    if (values[k] >= 0) {
                        from = positive;
                        positive += values[k];
                        to = positive;
                    } else {
                        from = negative;
                        negative += values[k];
                        to = negative;
                    }
                    float x0 = (entry.getX() - half - xMin) / (xMax - xMin);
                    float x1 = (entry.getX() + half - xMin) / (xMax - xMin);
                    float v0 = (Math.min(from, to) - valueMin) / (valueMax - valueMin);
                    float v1 = (Math.max(from, to) - valueMin) / (valueMax - valueMin);
                    placeBar(area, x0, x1, v0, v1, bar);
                    paint.setColor(dataSet.getColor(values.length > 1 ? k : i));
                    canvas.drawRect(bar, paint);
                }
            }
        }
    }

    /**
     * Sets out to the bar's rectangle in area, from its x span and value span given as fractions
     * (0 to 1) of the chart's ranges: x runs left to right, values bottom to top.
     */
    void placeBar(RectF area, float x0, float x1, float v0, float v1, RectF out) {
        out.set(area.left + x0 * area.width(), area.bottom - v1 * area.height(),
                area.left + x1 * area.width(), area.bottom - v0 * area.height());
    }

    private static float[] values(BarEntry entry) {
        float[] stack = entry.getYVals();
        return stack != null ? stack : new float[]{entry.getY()};
    }
}
