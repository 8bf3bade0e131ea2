/*
 * Shows a list of posts in a RecyclerView, optionally followed by one extra trailing row.
 * getItemCount adds that row when the flag set by updateAdapter is true. getItemViewType and
 * onBindViewHolder both treat any position at or past the list size as that row, so it gets the
 * second layout and a null entry. The holder then wires the clicks: the trailing row opens the
 * market outlook page, and a post's thumbnail opens its link either in the app or in an external
 * app. The context given to the constructor must be a MainActivity, since both click paths cast
 * it.
 */
package io.daltavan.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.InvestorsCorner;

import java.util.ArrayList;

public class InvestorsCornerAdapter extends RecyclerView.Adapter<InvestorsCornerAdapter.ViewHolder> {
    private ArrayList<InvestorsCorner> dataList;
    Context context;
    /**
     * Off until updateAdapter sets it; while off, getItemCount equals the list size and no
     * position ever binds a null entry.
     */
    private boolean isViewMoreEnabled = false;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView ivThumbnail;
        private RelativeLayout layout;
        private TextView tvTitle;
        private TextView tvUpdatedAt;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.ivThumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvUpdatedAt = (TextView) itemView.findViewById(R.id.tvPostedOn);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.layout);
        }

        /**
         * The adapter's item listener is set first. For the trailing row it is then replaced, and
         * the method returns before any thumbnail or text view is touched. For a post row the item
         * listener stays on the whole view, while the thumbnail gets its own listener for the post
         * link.
         */
        private void updateUI(final Context context, InvestorsCorner investorsCorner, View.OnClickListener clickListener) {
            this.itemView.setOnClickListener(clickListener);
            // No entry: this is the trailing "view more" item
            if (investorsCorner == null) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMarketOutlook(context, view);
                    }
                });
                return;
            }
            // The entry's target value is treated as a path under a fixed post prefix, not as a
            // full link.
            final String targetUrl = "https://stockportal.example/post/" + investorsCorner.getTargetUrl();
            this.ivThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPost(targetUrl, view, context);
                }
            });
            // Picasso refuses an empty path; no thumbnail clears the image instead.
            Picasso.get().load(TextUtils.isEmpty(investorsCorner.getThumbnailUrl()) ? null : investorsCorner.getThumbnailUrl()).into(this.ivThumbnail);
            this.tvTitle.setText(investorsCorner.getTitle());
            this.tvUpdatedAt.setText(investorsCorner.getUpdatedAt());
        }

        private static void openMarketOutlook(Context context, View v) {
            ((MainActivity) context).loadUrl("https://stockportal.example/mstool/marketOutlook.jsp#/");
        }

        // Own-site links open in the app's web view, others in an external app
        private static void openPost(String targetUrl, View v, Context context) {
            // This is a substring test on the whole string. A link without the site's host goes to
            // any app that can view it; if none is found, the error is logged and the tap does
            // nothing.
            if (!targetUrl.contains("stockportal.example")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v.getContext().startActivity(intent);
                    return;
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            ((MainActivity) context).loadUrl(targetUrl);
        }
    }

    public InvestorsCornerAdapter(Context context, ArrayList<InvestorsCorner> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a post row; any other type uses the trailing row layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.layout_latest_webinar_item : R.layout.layout_load_more_investor, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InvestorsCorner investorsCorner = null;
        // Positions past the list exist only while the view-more flag is on, and they bind a null
        // entry.
        if (this.dataList.size() > position) {
            investorsCorner = this.dataList.get(position);
        }
        holder.updateUI(this.context, investorsCorner, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });
    }

    private static void onItemClick(View v) {
        String url = (String) v.getTag();
    }

    @Override
    public int getItemCount() {
        int defaultCount = this.dataList.size();
        // Example: 4 posts with view more on give 5 rows, and position 4 is the trailing row.
        return this.isViewMoreEnabled ? defaultCount + 1 : defaultCount;
    }

    @Override
    public int getItemViewType(int position) {
        return this.dataList.size() > position ? 0 : 1;
    }

    /**
     * Keeps the given list by reference together with the flag, then redraws every row.
     */
    public void updateAdapter(ArrayList<InvestorsCorner> dataList, boolean isViewMoreEnable) {
        this.dataList = dataList;
        this.isViewMoreEnabled = isViewMoreEnable;
        notifyDataSetChanged();
    }
}
