/*
 * Shows a title, a vertical list of holdings rendered by HorizontalChartAdapter, and a row of
 * percentage axis labels beneath it. The constructor sorts the holdings and takes the largest
 * weightage, rounded by PSIUtils.roundChartByValue, as the scale maximum. It hands that maximum to
 * the adapter and derives the label count and label width from the same maximum and the screen
 * width. The caller's list is reordered as a side effect.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Adapter.HorizontalChartAdapter;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.TopTenHoldingsModel;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;
import java.util.Collections;

public class HorizontalChartView extends LinearLayout {
    private RecyclerView recyclerView;
    private LinearLayout llIndicators;
    private RelativeLayout rlIndicatorView;
    private TextView tvTitle;
    private HorizontalChartAdapter adapter;
    private static final String TAG = "HorizontalChartView";

    public HorizontalChartView(Context context, ArrayList<TopTenHoldingsModel> topTenHoldingsModels, String title) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_horizontal_chart_view, this, true);
        llIndicators = findViewById(R.id.llIndicators);
        rlIndicatorView = findViewById(R.id.rlIndicatorView);
        tvTitle = findViewById(R.id.tvTitle);
        recyclerView = findViewById(R.id.recyclerView);
        tvTitle.setText(title);

        // Sorts the caller's list in place, descending, so index 0 holds the largest weight.
        Collections.sort(topTenHoldingsModels, (t1, t2) -> Double.compare(t2.getWeightage(), t1.getWeightage()));

        double maximumWeightAge = 0;
        // An empty list leaves the maximum at 0, so no axis labels are added.
        if (topTenHoldingsModels.size() != 0) {
            maximumWeightAge = topTenHoldingsModels.get(0).getWeightage();
            maximumWeightAge= PSIUtils.roundChartByValue(maximumWeightAge);
        }
        adapter = new HorizontalChartAdapter(context, topTenHoldingsModels,maximumWeightAge);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Example: a maximum of 35 uses step 10, tickCount 3.5 and loopRange 3, and the loop adds
        // 10%, 20% and 30%, since i ≤ 3.5 stops at 3.
        int tickStep = maximumWeightAge > 20 ? 10 : 5;
        double tickCount = (maximumWeightAge/tickStep);
        int loopRange = (int) tickCount;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The available label span in dp is the screen width less a fixed 174 dp margin; a 411 dp
        // screen leaves 237 dp.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int margin = 174;
        dpWidth = dpWidth-margin;
        rlIndicatorView.getLayoutParams().width= dpToPx(dpWidth);
        // One dp per label is subtracted before dividing, so 237 dp with three labels gives
        // (237−3)/3 = 78 dp each, then converted to pixels; with loopRange 0 this divides by zero,
        // but the loop then adds nothing.
        int labelWidth = dpToPx((dpWidth-loopRange)/loopRange);

        for(int i = 1; i<=tickCount;i++){
            // The last label is made one dp narrower again.
            if(i==loopRange){
                 labelWidth= labelWidth-dpToPx(1);
            }
            llIndicators.addView(new HorizontalChartFooterView(context,tickStep*i+"%",labelWidth));
        }
    }

    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (dp * (displayMetrics.densityDpi / 160f));
    }
}
