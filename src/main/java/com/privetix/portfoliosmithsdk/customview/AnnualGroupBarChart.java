/*
 * Draws a grouped MPAndroidChart bar chart that compares each item's annual return with its
 * benchmark return. The constructor inflates the layout and finds the chart. setAnnualReturnData
 * then turns one list of ModelAnnualReturn into two data sets, one per bar colour, whose entries
 * share x positions by list index. Both entry builders write to the shared barEntries field, but
 * each returns its own new list, so the first data set is unaffected when the second call replaces
 * the field.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelAnnualReturn;

import java.util.ArrayList;

public class AnnualGroupBarChart extends LinearLayout {
    BarChart barChart;
    BarDataSet barDataSetAnnual, barDataSetAnnualBenchMark;
    ArrayList barEntries;
    Context context;

    public AnnualGroupBarChart(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_annual_report, this, true);
        barChart = findViewById(R.id.idBarChart);
        this.context = context;
    }

    /**
     * Builds one entry per item, with x equal to its list index and y the benchmark return cast to
     * float; this index alignment with getAnnualBarEntries is what pairs the two bars of an item.
     */
    private ArrayList<BarEntry> getBenchmarkBarEntries(ArrayList<ModelAnnualReturn> modelAnnualReturns) {
        barEntries = new ArrayList<>();
        try {
            for (int i = 0; i < modelAnnualReturns.size(); i++) {
                barEntries.add(new BarEntry(i, (float) modelAnnualReturns.get(i).getAnnualBenchmarkReturn()));
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return barEntries;
    }

    /**
     * Same index-as-x scheme as the benchmark builder, using the annual return as y.
     */
    private ArrayList<BarEntry> getAnnualBarEntries(ArrayList<ModelAnnualReturn> modelAnnualReturns) {
        barEntries = new ArrayList<>();
        try {

            for (int i = 0; i < modelAnnualReturns.size(); i++) {
                barEntries.add(new BarEntry(i, (float) modelAnnualReturns.get(i).getAnnualReturn()));
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return barEntries;
    }

    public void setAnnualReturnData(ArrayList<ModelAnnualReturn> modelAnnualReturns) {
        Log.d("TAG", "list size in get annual:" + modelAnnualReturns.size());
        // below line is to remove vertical grid lines.
        barChart.getXAxis().setDrawGridLines(false);
        barDataSetAnnual = new BarDataSet(getAnnualBarEntries(modelAnnualReturns), "Annual Return");
        barDataSetAnnual.setColor(Color.BLUE);
        barDataSetAnnualBenchMark = new BarDataSet(getBenchmarkBarEntries(modelAnnualReturns), "Annual Benchmark Return");
        barDataSetAnnualBenchMark.setColor(Color.GRAY);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        // Both data sets go into one BarData so groupBars can place them side by side; setData
        // must run before groupBars, which works on the chart's current data.
        BarData data = new BarData(barDataSetAnnual, barDataSetAnnualBenchMark);
        barChart.setData(data);
        barChart.getDescription().setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        // Centres labels under each group rather than under a single entry.
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        barChart.setDragEnabled(true);
        // Shows at most three x units at once, and with drag enabled the remaining items scroll
        // horizontally.
        barChart.setVisibleXRangeMaximum(3f);
        // A single item gets thinner bars than a list of two or more.
        if (modelAnnualReturns.size() > 1) {
            data.setBarWidth(0.23f);
        } else {
            data.setBarWidth(0.1f);
        }
        barChart.getXAxis().setAxisMinimum(0);
        barChart.animate();
        // Regroups bars from x=0 with 0.2 group space and 0.1 bar space; with two data sets each
        // group spans 2×(barWidth+0.1)+0.2, e.g. 2×0.33+0.2 = 0.86 units for 0.23-wide bars.
        barChart.groupBars(0f, 0.2f, 0.1f);
        barChart.invalidate();

    }
}
