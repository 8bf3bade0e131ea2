/*
 * Shows the performance score card: a title, a score/max label, a progress bar, a fixed details
 * text, a horizontally paged list of detail cards, and an info icon with a tooltip. The
 * constructor inflates the layout, sets up the paging list and logs two widths in dp.
 * updateDataSet fills the header and details text, gives the adapter its cards and sets the list
 * height from the tallest card text. Passing null hides the view, and a later non-null call shows
 * it again.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.privetix.portfoliosmithsdk.Adapter.PerformanceAdapter;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.PeekingLinearLayoutManager;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ScoreCardData;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;

public class PortfolioStatusPerformance extends LinearLayout {
    ImageView ivTooltip;
    TextView tvPerformanceDetails;
    RecyclerView recyclerView;
    private static final String TAG = "PortfolioStatusPerformance";

    TextView tvName, tvPercent;
    ProgressBar arcProgressPerformance;
    /**
     * Used by the tooltip, the adapter setup and the dp/px conversions in updateDataSet.
     */
    private Context context;

    /**
     * Initially empty list passed to the adapter, so the list is blank until updateDataSet runs.
     */
    ArrayList<ScoreCardData.ScoreCardListData> scoreCardListDataArrayList = new ArrayList<>();
    PerformanceAdapter performanceAdapter;

    public PortfolioStatusPerformance(@NonNull Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_portfolio_status_performance, this, true);
        ivTooltip = findViewById(R.id.iv_performance_info);
        tvPerformanceDetails = findViewById(R.id.tv_performance_details);
        // A new white, centred 12sp text view and a new focusable tooltip anchored to the info
        // icon are built on every tap.
        ivTooltip.setOnClickListener(v -> {
            TextView textView =new TextView(getContext());
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            new SimpleTooltip.Builder(context)
                    .anchorView(ivTooltip)
                    .text(R.string.performance_tool_tip)
                    .animated(true)
                    .contentView(textView)
                    .focusable(true)
                    .arrowColor(getResources().getColor(R.color.white))
                    .transparentOverlay(true)
                    .build()
                    .show();
        });
        recyclerView = findViewById(R.id.recyclerview_performance);
        tvName = findViewById(R.id.tv_performance_title);
        tvPercent = findViewById(R.id.tv_performance_percent);
        arcProgressPerformance = findViewById(R.id.progress_bar_performance);


        // Wires the adapter to a horizontal, non-reversed layout manager, and the pager snap
        // helper below stops scrolling on one card at a time.
        performanceAdapter = new PerformanceAdapter(context, scoreCardListDataArrayList);
        recyclerView.setAdapter(performanceAdapter);
        PeekingLinearLayoutManager peekingLinearLayoutManager = new PeekingLinearLayoutManager(context, PeekingLinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(peekingLinearLayoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // Logs the layout manager's scaled item width and the device width, both in dp, so they
        // can be compared with the width ratio used in updateDataSet.
        PSILog.d(TAG,"scaledLayoutParams: "+ PSIUtils.pxToDp(context,peekingLinearLayoutManager.scaledLayoutParams().width));
        PSILog.d(TAG,"device Width: "+PSIUtils.pxToDp(context,PSIUtils.getDeviceWidth(context)));
    }

    public void updateDataSet(ScoreCardData scoreCardData) {
        try {
            if (scoreCardData != null) {
                // Shown again explicitly, since an earlier null call may have hidden the view.
                setVisibility(VISIBLE);
                performanceAdapter.updateAdapter(scoreCardData.getScoreCardListData());
                tvName.setText(scoreCardData.getTitle());
                tvPercent.setText(String.valueOf(scoreCardData.getScore() + "/" + scoreCardData.getOutOff()));
                // The percentage is truncated to an int for the bar, so 49.9 shows as 49.
                arcProgressPerformance.setProgress((int) scoreCardData.getPercent());
                // The details text comes from a fixed string resource and is set again on every
                // update.
                tvPerformanceDetails.setText(R.string.performance_details);
                // Size the list to fit the tallest card text at the card's width
                float widthDp = PSIUtils.pxToDp(context, PSIUtils.getDeviceWidth(context));
                int marginDp = 50;
                int biggestHeight = 0;
                int maxHeight = 0;
                // Text width is 80% of the screen in portrait and 30% otherwise, less 50dp; for
                // example, 360dp in portrait gives 360*0.8-50 = 238dp, which is converted to
                // pixels.
                float widthRatio = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0.8f : 0.3f;
                int textWidth = PSIUtils.dpToPx(context, widthDp * (widthRatio) - marginDp);
                ArrayList<ScoreCardData.ScoreCardListData> dataArrayList = scoreCardData.getScoreCardListData();
                for (ScoreCardData.ScoreCardListData data : dataArrayList
                ) {
                    // Measures each card's info text at size 12 with that width and a 6dp value,
                    // keeping the largest pixel height.
                    int height = PSIUtils.getHeight(context, data.getInfo(), 12, textWidth, Typeface.DEFAULT, PSIUtils.dpToPx(context, 6));
                    if (height > maxHeight) {
                        maxHeight = height;
                    }
                }
                biggestHeight = maxHeight;
                // Converts the tallest height to dp, adds 240dp and converts back; for example,
                // 100dp becomes a 340dp list, and an empty card list gives 240dp.
                biggestHeight = PSIUtils.dpToPx(context, PSIUtils.pxToDp(context, biggestHeight) + 240);
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = biggestHeight;
                recyclerView.setLayoutParams(layoutParams);
            } else {
                setVisibility(GONE);
            }
        } catch (Exception ex) {
            // Any exception stops the update at that point and is discarded; steps already done
            // stay applied.
            ex.getLocalizedMessage();
        }
    }

    /**
     * Triggers a full rebind of the adapter's current items; the header and list height are not
     * recomputed.
     */
    public void updateAdapter() {
        performanceAdapter.notifyDataSetChanged();
    }

}
