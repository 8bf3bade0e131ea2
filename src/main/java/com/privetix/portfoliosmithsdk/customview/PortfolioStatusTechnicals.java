/*
 * Shows a technical score card: a title, a "score/outOff" label, a progress bar, and a
 * horizontally paged list of score items, plus an info icon that opens a tooltip. The constructor
 * inflates the layout, wires the tooltip and sets up the RecyclerView over an initially empty
 * adapter list. updateDataSet hides the content block for null data; otherwise it fills the
 * labels, passes the items to the adapter and resizes the list to fit the tallest item text.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.privetix.portfoliosmithsdk.Adapter.PerformanceAdapter;
import com.privetix.portfoliosmithsdk.PeekingLinearLayoutManager;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ScoreCardData;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;

public class PortfolioStatusTechnicals extends LinearLayout {
    private static final String TAG = "";
    ProgressBar arcProgressTechnical;
    TextView tvName;
    TextView tvPercent;
    RecyclerView recyclerView;
    ImageView ivTooltip;
    PerformanceAdapter performanceAdapter;
    RelativeLayout relativeLayout;
    private Context context;

    /**
     * Empty list given to the adapter at construction, so the pager has no items until
     * updateDataSet runs.
     */
    ArrayList<ScoreCardData.ScoreCardListData> scoreCardListDataArrayList = new ArrayList<>();

    public PortfolioStatusTechnicals(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.portfolio_status_technicals, this, true);
        recyclerView = findViewById(R.id.recyclerview_technical);
        tvName = findViewById(R.id.tv_technical_title);
        tvPercent = findViewById(R.id.tv_technical_percent);
        arcProgressTechnical = findViewById(R.id.progress_bar_technical);
        ivTooltip = findViewById(R.id.iv_technical_info);
        relativeLayout = findViewById(R.id.releative_layout);
        // Each tap builds a fresh white content view with black text and shows a new tooltip for
        // the technical info string, anchored to the info icon.
        ivTooltip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = new TextView(getContext());
                textView.setBackgroundColor(getResources().getColor(R.color.white));
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                new SimpleTooltip.Builder(context)
                        .anchorView(ivTooltip)
                        .text(R.string.technical_tool_tip)
                        .animated(true)
                        .contentView(textView)
                        .focusable(true)
                        .arrowColor(getResources().getColor(R.color.white))
                        .transparentOverlay(true)
                        .build()
                        .show();
            }
        });

        performanceAdapter = new PerformanceAdapter(context, scoreCardListDataArrayList);
        recyclerView.setAdapter(performanceAdapter);
        PeekingLinearLayoutManager peekingLinearLayoutManager = new PeekingLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(peekingLinearLayoutManager);
        // PagerSnapHelper makes each fling settle with one card snapped into place, so the
        // horizontal list scrolls page by page.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        performanceAdapter.notifyDataSetChanged();
    }

    public void updateDataSet(ScoreCardData data){
        try{
            // Null data only hides the block; the adapter is not touched, so it keeps whatever
            // items it held before.
            if(data==null){
                relativeLayout.setVisibility(GONE);
            } else {
                relativeLayout.setVisibility(VISIBLE);
                int dpSize = 50;
                performanceAdapter.updateAdapter(data.getScoreCardListData());
                tvName.setText(data.getTitle());
                // Shows the score over the maximum, e.g. 7 and 10 give "7/10".
                tvPercent.setText(String.valueOf(data.getScore()+"/"+data.getOutOff()));
                // The cast truncates, so a percent of 72.9 shows as 72.
                arcProgressTechnical.setProgress((int) data.getPercent());
                // Text width is a share of the device width, set by orientation, minus 50 dp.
                // Portrait on a 360 dp screen gives 360 × 0.80 − 50 = 238 dp. Landscape on an 800
                // dp screen gives 800 × 0.30 − 50 = 190 dp. The result is converted back to pixels
                // for measuring.
                float widthDp = PSIUtils.pxToDp(context, PSIUtils.getDeviceWidth(context));
                int orientation = getResources().getConfiguration().orientation;
                float widthRatio=0.0F;
                if( orientation == Configuration.ORIENTATION_PORTRAIT){
                    widthRatio = 0.80F;
                } else{
                    widthRatio = 0.30F;
                }
                int width = PSIUtils.dpToPx(context, (widthDp*widthRatio) - dpSize );
                int maxHeight = 0;
                // Tallest info text decides the height of the card list
                for (int i = 0; i < data.getScoreCardListData().size(); i++) {
                    // Each info text is measured at size 12 with the default typeface, the
                    // computed width and a 6 dp spacing converted to pixels; only the largest
                    // height is kept.
                    int letterSpacingInDp = 6;
                    Typeface typeface = Typeface.DEFAULT;
                    int textSize = 12;
                    int lineSpacingInPx = PSIUtils.dpToPx(context, letterSpacingInDp);
                    int height = PSIUtils.getHeight(context, data.getScoreCardListData().get(i).getInfo(), textSize, width,
                            typeface, lineSpacingInPx);
                    if (height > maxHeight) {
                        maxHeight = height;
                    }
                }
                // A fixed 240 dp is added to the tallest text, so text measuring 60 dp gives a 300
                // dp list. With no items, maxHeight stays 0 and the list is 240 dp tall.
                float heightInDp = PSIUtils.pxToDp(context, maxHeight);
                int additionalHeight = 240;
                int height = PSIUtils.dpToPx(context, heightInDp + additionalHeight);
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = height;
                recyclerView.setLayoutParams(layoutParams);
            }
        } catch (Exception e){
            e.getLocalizedMessage();
        }
    }

    /**
     * Redraws the adapter's current items without supplying new data.
     */
    public void updateAdapter(){
        performanceAdapter.notifyDataSetChanged();
    }
}
