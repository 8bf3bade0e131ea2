/*
 * Draws one horizontal bar split into two stacked segments, cash then equity, from a
 * ModelStackChart. The constructor only inflates the layout and keeps the chart and the context.
 * setStackedData builds the data set, colours and axis styling, and turns off touch, drag and zoom
 * so the bar is a static indicator.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelStackChart;

import java.util.ArrayList;
import java.util.List;

public class StackedBarChart extends LinearLayout {

    HorizontalBarChart horizontalBarChart;
    /**
     * Assigned after inflation and read in setStackedData to resolve the segment colours.
     */
    Context context;

    public StackedBarChart(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_stacked_bar_chart, this, true);
        horizontalBarChart = findViewById(R.id.stacked_bar_chart);

        this.context=context;
    }

    public void setStackedData(ModelStackChart modelStackChart){
        try{
            List<BarEntry> barEntryList=new ArrayList<>();
            // A single entry at x 0 whose two values stack, e.g. cash 30 and equity 70 fill 0–30
            // and 30–100 along the value axis.
            barEntryList.add(new BarEntry(0f, new float[]{(float) modelStackChart.getCash(), (float) modelStackChart.getEquity()}

            ));
            BarDataSet set=new BarDataSet(barEntryList,"BarSet");
            // Colours apply in stack order, so the first is cash and the second is equity.
            set.setColors(new int[]{context.getResources().getColor(R.color.stacked_cash), context.getResources().getColor(R.color.stacked_equity)});
            BarData data=new BarData(set);

            XAxis xAxis=horizontalBarChart.getXAxis();
            xAxis.setTextSize(12);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
            xAxis.setDrawGridLines(true);
            // The x axis is disabled here, and its grid-line flag is set to false again below;
            // that later call is the one that holds.
            xAxis.setEnabled(false);

            horizontalBarChart.setData(data);
            horizontalBarChart.getAxisLeft().setDrawGridLines(true); // Enable left grid lines
            horizontalBarChart.getXAxis().setDrawGridLines(false);
            horizontalBarChart.getAxisRight().setDrawGridLines(false);
            horizontalBarChart.getAxisRight().setAxisLineColor(Color.TRANSPARENT);
            horizontalBarChart.getAxisLeft().setAxisLineColor(Color.TRANSPARENT);
            xAxis.setAxisLineColor(Color.TRANSPARENT);

            horizontalBarChart.setDrawValueAboveBar(false);
            horizontalBarChart.getAxisLeft().setDrawLabels(false);
            horizontalBarChart.getDescription().setEnabled(false);
            horizontalBarChart.getLegend().setEnabled(false);
            // Zero offsets let the bar fill the view edge to edge, and the labels, description and
            // legend are all hidden.
            horizontalBarChart.setViewPortOffsets(0f,0f,0f,0f);
            horizontalBarChart.setTouchEnabled(false);
            horizontalBarChart.setDragEnabled(false);
            horizontalBarChart.setScaleEnabled(false);
            horizontalBarChart.setScaleXEnabled(false);
            horizontalBarChart.setScaleYEnabled(false);
            horizontalBarChart.setPinchZoom(false);
            // Selection callbacks are received and ignored; touch is already disabled above.
            horizontalBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {

                }

                @Override
                public void onNothingSelected() {

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
