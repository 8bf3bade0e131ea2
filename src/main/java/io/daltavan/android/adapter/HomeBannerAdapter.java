/*
 * Adapter for a banner list. Each row shows an image fetched with Picasso from the item's image
 * URL and stores the item's target URL as the row's tag. A click reads that tag back and asks the
 * hosting MainActivity to load it. A target containing "../" is first turned into an absolute URL
 * under a fixed web app base. updateAdapter swaps the whole list and redraws every row.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.SegmentColumnDetails;
import io.daltavan.android.util.MSILog;

import java.util.List;

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.ViewHolder> {

    private List<SegmentColumnDetails> segmentColumnDetails;
    private Context mContext;
    private static final String TAG = "HomeBannerAdapter";

    public HomeBannerAdapter(Context mContext,List<SegmentColumnDetails> segmentColumnDetails) {
        this.mContext = mContext;
        this.segmentColumnDetails = segmentColumnDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_banner_item, parent, false);
                                        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBannerAdapter.ViewHolder holder, int position) {
        holder.setImage(segmentColumnDetails.get(position),view -> {
            try {
                MSILog.d(TAG, "tag data: "+new Gson().toJson(view.getTag()));
                // A null tag or a context that is not a MainActivity throws here; the catch below
                // logs it and the click does nothing.
                String tag = (String) view.getTag();
                ((MainActivity) mContext).loadUrl(tag.contains("../") ? "https://webapp.example/tool/" + tag.substring(3) : tag);
            } catch (Exception e) {
                MSILog.e(TAG, "getting tag object exception: "+e.getLocalizedMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return segmentColumnDetails.size();
    }

    /**
     * Replaces the list reference and redraws all rows, since no finer change notice is given.
     */
    public void updateAdapter(List<SegmentColumnDetails> detailsFindArrayList) {
        segmentColumnDetails = detailsFindArrayList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView ivBanner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivBanner = itemView.findViewById(R.id.ivBanner);
        }

        private void setImage(SegmentColumnDetails segmentColumnDetails, View.OnClickListener listener) {
            // The tag is stored at bind time so the shared listener can read this item's target
            // when clicked.
            itemView.setTag(segmentColumnDetails.getTargetUrl());
            itemView.setOnClickListener(listener);
            // Picasso loads the image asynchronously, and a new request on a recycled ImageView
            // replaces the earlier one.
            Picasso.get().load(segmentColumnDetails.getImageUrl()).into(ivBanner);
        }
    }
}
