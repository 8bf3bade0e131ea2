/*
 * Shows portfolio evaluation content in a RecyclerView that uses two row layouts. Position 2 uses
 * a second layout whose container stacks vertically in portrait and horizontally in landscape.
 * Every other position shows an image, a heading and details from PortfolioEvaluationData.
 * getItemViewType picks the layout, onCreateViewHolder builds the matching holder class, and
 * onBindViewHolder fills the holder according to its type. The list starts empty and is filled
 * only through updateData, which replaces it and redraws all rows.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.model.PortfolioEvaluationData;
import io.daltavan.android.util.MSILog;

import java.util.ArrayList;

public class PortfolioEvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Empty until updateData is called, so a newly built adapter shows no rows.
     */
    ArrayList<PortfolioEvaluationData> portfolioEvaluationData = new ArrayList<>();
    private Context mContext;

    private static final String TAG = "PortfolioEvaluationAdapter";

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;

    public PortfolioEvaluationAdapter(Context mContext) {

        // Runs before any data is set, so the logged size is 0.
        Log.d("TAG", "in adapter constrctor " + portfolioEvaluationData.size());

        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Any view type other than LAYOUT_ONE gets the second layout and holder.
        if (viewType == LAYOUT_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_portfolio_evalution, parent, false);

            holder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_portfolio_evaluation_two, parent, false);
            holder = new MyViewHolderTwo(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        if (holder.getItemViewType() == LAYOUT_ONE) {
            MyViewHolder holderOne = (MyViewHolder) holder;
            // getImageId must be a drawable resource id; Resources.getDrawable throws
            // Resources.NotFoundException for an unknown id.
            holderOne.imageView.setImageDrawable(mContext.getResources().getDrawable(portfolioEvaluationData.get(position).getImageId()));
            holderOne.tvHeading.setText(portfolioEvaluationData.get(position).getHeading());
            holderOne.tvDetails.setText(portfolioEvaluationData.get(position).getDetails());
        }

        // The second-layout row reads nothing from the list and only adjusts its container's
        // orientation, so the entry at position 2 is never shown.
        if (holder instanceof MyViewHolderTwo) {
            ((MyViewHolderTwo) holder).updateLayoutAlignment(mContext);
        }


    }

    @Override
    public int getItemCount() {
        return portfolioEvaluationData.size();
    }

    public void updateData(ArrayList<PortfolioEvaluationData> portfolioEvaluationData) {
        this.portfolioEvaluationData = portfolioEvaluationData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the third row takes LAYOUT_TWO. E.g. with five items, rows 0, 1, 3 and 4 use the
        // first layout; with fewer than three items the second layout never appears.
        switch (position) {
            case 2:
                return LAYOUT_TWO;
            default:
                return LAYOUT_ONE;
        }
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeading, tvDetails;
        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_portfolio);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            tvDetails = itemView.findViewById(R.id.tv_details);
        }

    }

    public static class MyViewHolderTwo extends RecyclerView.ViewHolder {

        private LinearLayout llContainer;

        public MyViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.llContainer);
        }

        /**
         * Reads the current configuration on each bind, so a row rebound after rotation picks up
         * the new orientation.
         */
        private void updateLayoutAlignment(Context context) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                llContainer.setOrientation(LinearLayout.VERTICAL);
            else
                llContainer.setOrientation(LinearLayout.HORIZONTAL);

            MSILog.d(TAG, "orientation value: " + context.getResources().getConfiguration().orientation);
        }
    }
}
