/*
 * Draws a horizontal bar chart of holdings. The constructor sorts the list in place, largest
 * weightage first, and works out the bar space in dp: the screen width in dp minus a fixed 174.
 * Each view holder receives that width and maxValue when it is created. On bind, it scales its bar
 * by weightage / maxValue, converts dp to px, colors the bar by position and prints the weightage
 * to two decimals. updateDataSet swaps the list without sorting it.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.TopTenHoldingsModel;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;
import java.util.Collections;

public class HorizontalChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HorizontalChartAdapter";
    private ArrayList<TopTenHoldingsModel> dataSet;
    /**
     * The weightage that fills the full bar width. A holding equal to it is drawn at
     * maxProgressViewWidth.
     */
    private double maxValue = 0;
    private Context mContext;
    /**
     * In dp, not pixels. It is converted to pixels only in HorizontalViewHolder.dpToPx.
     */
    private float maxProgressViewWidth;

    public HorizontalChartAdapter(Context context, ArrayList<TopTenHoldingsModel> dataSet, double maxValue) {
        PSILog.d(TAG, "Data set before sorting: " + new Gson().toJson(dataSet));
        // Sort by weightage, largest first
        Collections.sort(dataSet, (one, two) -> Double.compare(two.getWeightage(), one.getWeightage()));
        PSILog.d(TAG, "Data set after sorting: " + new Gson().toJson(dataSet));
        this.maxValue = maxValue;
        this.dataSet = dataSet;
        mContext = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3 is 360 dp, which leaves 186 dp for the bars.
        maxProgressViewWidth = displayMetrics.widthPixels / displayMetrics.density - 174.0f;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_horizontal_chart_item, parent, false);

        // Width and maxValue are copied into each holder when it is created, so every holder uses
        // the values fixed in the constructor.
        return new HorizontalViewHolder(view, mContext, maxProgressViewWidth, maxValue);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HorizontalViewHolder) {
            ((HorizontalViewHolder) holder).updateData(dataSet.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Unlike the constructor, this does not sort, so the caller must pass the list already in
     * order. maxValue stays unchanged.
     */
    public void updateDataSet(ArrayList<TopTenHoldingsModel> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    static class HorizontalViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlProgress;
        private TextView tvName;
        private TextView tvPercentage;
        private float maxProgressWidth;
        private double maxValue;
        private Context mContext;


        public HorizontalViewHolder(View root, Context context, float maxProgressWidth, double maxValue) {
            super(root);
            rlProgress = root.findViewById(R.id.rlProgress);
            tvName = root.findViewById(R.id.tvName);
            tvPercentage = root.findViewById(R.id.tvPercentage);
            mContext = context;
            this.maxProgressWidth = maxProgressWidth;
            this.maxValue = maxValue;
        }

        public void updateData(TopTenHoldingsModel data, int position) {
            // For example, with 186 dp of space, weightage 12.5 and maxValue 25, the bar is 93 dp.
            float currentProgress = (float) (this.maxProgressWidth * (data.getWeightage() / this.maxValue));
            ViewGroup.LayoutParams layoutParams = rlProgress.getLayoutParams();
            // The layout params object is changed in place. The new width shows once the view is
            // laid out again.
            layoutParams.width = dpToPx(currentProgress);
            tvName.setText(data.getName());
            // The color depends on position, so after sorting, the largest holding always gets the
            // color for index 0.
            rlProgress.setBackgroundColor(PSIUtils.getHorizontalChartColorCodeByIndex(position, mContext));
            // Formats with the default locale: 7.5 becomes "7.50%".
            tvPercentage.setText(String.format("%.2f", data.getWeightage()) + "%");

        }

        private int dpToPx(float progressWidth) {
            DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
            // densityDpi / 160 is the density scale, so 93 dp at 480 dpi gives 279 px. The cast
            // truncates.
            return (int) (progressWidth * (displayMetrics.densityDpi / 160f));
        }


    }
}
