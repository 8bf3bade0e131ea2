/*
 * Lists webinars in a RecyclerView, with an optional trailing row that leads to the full webinar
 * page. Each bound item view carries the URL to open in its tag. The click listener built in
 * onBindViewHolder reads that tag and passes it to MainActivity.loadUrl, so the context must be a
 * MainActivity. Row count, view type and the null entry for the trailing row all follow from
 * comparing the position with the list size.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.LatestWebinar;

import java.util.ArrayList;

public class LatestWebinarAdapter extends RecyclerView.Adapter<LatestWebinarAdapter.ViewHolder> {
    private ArrayList<LatestWebinar> dataList;
    Context context;
    /**
     * When true, one row past the end of the list is counted and bound with a null webinar.
     */
    private boolean isViewMoreEnable = false;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imageView;
        private TextView tvPostedOn;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imageView = (ImageView) itemView.findViewById(R.id.ivThumbnail);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvPostedOn = (TextView) itemView.findViewById(R.id.tvPostedOn);
        }

        /**
         * The tag is set in both branches, so a recycled view always carries the URL of the row it
         * now shows and never that of its previous row.
         */
        private void updateUI(LatestWebinar webinar, View.OnClickListener clickListener) {
            this.itemView.setOnClickListener(clickListener);
            // The tag holds the URL opened on click
            if (webinar == null) {
                this.itemView.setTag("https://stockportal.example/mstool/investingVideos.jsp#webinars");
                return;
            }
            this.itemView.setTag(webinar.getTargetUrl());
            // Picasso refuses an empty path; no thumbnail clears the image instead.
            Picasso.get().load(TextUtils.isEmpty(webinar.getVideoThumbnail()) ? null : webinar.getVideoThumbnail()).into(this.imageView);
            this.tvPostedOn.setText(webinar.getPostDate());
            this.tvTitle.setText(webinar.getTitle());
        }
    }

    public LatestWebinarAdapter(Context context, ArrayList<LatestWebinar> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a webinar row; type 1, for the position past the list end, uses the trailing
        // row layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.layout_latest_webinar_item : R.layout.layout_load_more_investor, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LatestWebinar latestWebinar;
        if (this.dataList.size() > position) {
            latestWebinar = this.dataList.get(position);
        } else {
            latestWebinar = null;
        }
        // The listener reads the view's tag at click time rather than capturing the webinar, so it
        // opens whatever URL updateUI last stored.
        holder.updateUI(latestWebinar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                ((MainActivity) context).loadUrl(url);
            }
        });
    }

    @Override
    public int getItemCount() {
        int defaultCount = this.dataList.size();
        // Example: 3 webinars with view more on give 4 rows, and position 3 gets type 1 and a null
        // webinar.
        return this.isViewMoreEnable ? defaultCount + 1 : defaultCount;
    }

    @Override
    public int getItemViewType(int position) {
        return this.dataList.size() > position ? 0 : 1;
    }

    /**
     * Replaces the list reference and the flag, then redraws all rows.
     */
    public void updateAdapter(ArrayList<LatestWebinar> dataList, boolean isViewMore) {
        this.dataList = dataList;
        this.isViewMoreEnable = isViewMore;
        notifyDataSetChanged();
    }
}
