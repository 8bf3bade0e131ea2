/*
 * Draws an MPAndroidChart pie with a custom clickable legend in place of the chart's own.
 * setupDataSet sorts the models by percentage and builds one slice per model whose index is not in
 * removedIndex, plus one legend entry for every model; setupChart then styles the chart. Tapping a
 * legend entry toggles its index in removedIndex and calls setupDataSet again with the stored
 * list. Hidden slices drop out of the pie, while their legend entries remain, struck through.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.PieChartDataModel;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;
import java.util.Collections;

public class PieChartCustomView extends LinearLayout {

    private PieChart pieChart;
    private PieData pieData;
    private PieDataSet pieDataSet;
    private ArrayList pieEntries;
    private ArrayList<PieChartDataModel> pieChartDataModels = new ArrayList<PieChartDataModel>();
    /**
     * Indices into the sorted model list whose slices are hidden; this list is never cleared, so
     * it also applies to a different list passed to setupDataSet later.
     */
    private ArrayList<Integer> removedIndex = new ArrayList<>();
    /**
     * Built in the same pass as pieEntries, so the i-th colour matches the i-th visible slice.
     */
    private ArrayList<Integer> colorCodes = new ArrayList<>();
    private Context context;
    private LinearLayout llLegends;
    private static final String TAG = "BreakDownRestructured";

    public PieChartCustomView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_pie_chart_restructured, this, true);
        pieChart = findViewById(R.id.pieChart);
        llLegends = findViewById(R.id.llLegend);
    }

    public void setupDataSet(ArrayList<PieChartDataModel> pieChartDataModels) {
        colorCodes = new ArrayList<>();
        // Sorts descending by percentage truncated to int, so 12.9 and 12.1 tie; the sort is
        // stable, so re-sorting the same list on a legend tap keeps its order and the legend tags
        // stay valid.
        Collections.sort(pieChartDataModels, (t1, t2) -> Integer.compare((int) t2.getPercentage(), (int) t1.getPercentage()));
        llLegends.removeAllViews();
        this.pieChartDataModels = pieChartDataModels;
        pieEntries = new ArrayList<>();
        for (int i = 0; i < pieChartDataModels.size(); i++) {
            PieChartDataModel pieChartDataModel = pieChartDataModels.get(i);
            if ( !removedIndex.contains(i)) {
                // The colour comes from the model's position, not the slice's, so a slice keeps
                // its colour when earlier slices are hidden.
                colorCodes.add(PSIUtils.getColorCodeByIndex(i,context));
                pieEntries.add(new PieEntry((float) pieChartDataModel.getPercentage(), pieChartDataModel.getTag()));
            }
            PieChartLegendView legendView = new PieChartLegendView(context, pieChartDataModel.getTag(), PSIUtils.getColorCodeByIndex(i, context),removedIndex.contains(i));
            // The model position is stored as the view tag for onClickLegendView.
            legendView.setTag(i);
            legendView.setOnClickListener(PieChartCustomView.this::onClickLegendView);
            llLegends.addView(legendView);
        }
        pieDataSet = new PieDataSet(pieEntries, "");
        pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        setupChart();
    }

    private void setupChart() {
        pieChart.setRotationEnabled(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setDrawSlicesUnderHole(true);
        pieChart.animateX(2000);
        pieChart.animateY(2000);
        pieChart.animateXY(2000, 2000);
        pieChart.setDrawSliceText(false);
        pieChart.getDescription().setEnabled(false);
        pieDataSet.setColors(colorCodes);
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setValueTextColor(Color.BLACK);
        pieDataSet.setValueTextSize(12f);
        Legend legend = pieChart.getLegend();
        // The library legend is turned off because llLegends holds the custom legend.
        legend.setEnabled(false);
    }

    private void onClickLegendView(View view) {
        Integer tag = (Integer) view.getTag();
        if (removedIndex.contains(tag)) {
            // tag is an Integer, so this calls remove(Object) and deletes that value, not the
            // element at that position.
            removedIndex.remove(tag);
        } else {
            removedIndex.add(tag);
        }
        // Rebuilds slices, colours and legend from the stored list with the updated removedIndex.
        setupDataSet(pieChartDataModels);
       }
}
