/*
 * Lists stock commentaries, each with a thumbnail, title, author and update time, optionally
 * followed by one load-more footer row. getItemViewType returns 0 for data positions and 1 for the
 * footer, and onCreateViewHolder inflates the matching layout. onBindViewHolder passes null for
 * the footer so that ViewHolder.updateUI can tell which kind of row it is binding. updateAdapter
 * swaps the list and the footer flag together and redraws everything.
 */
package io.daltavan.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.StockCommentaries;

import java.util.ArrayList;

public class StockCommentariesAdapter extends RecyclerView.Adapter<StockCommentariesAdapter.ViewHolder> {

    private ArrayList<StockCommentaries> dataList;
    private boolean isViewMoreEnabled = false;
    Context context;

    public StockCommentariesAdapter(Context context, ArrayList<StockCommentaries> stockResearchAdvises) {
        this.dataList = stockResearchAdvises;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? R.layout.layout_stock_commentaries_item : R.layout.layout_load_more_investor, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions past the data exist only when the footer is on, and they get null. Example: 5
        // commentaries with isViewMoreEnabled give 6 rows, and position 5 binds as the footer.
        StockCommentaries stockCommentaries = dataList.size() > position ? dataList.get(position) : null;
        holder.updateUI(context, stockCommentaries, view -> {
            String tagUrl = (String) view.getTag();
        });
    }

    @Override
    public int getItemCount() {
        int size = dataList.size();
        return isViewMoreEnabled? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // This must use the same size test as onBindViewHolder, so that the footer position gets
        // both the footer layout and a null model.
        return dataList.size() > position ? 0 : 1;
    }

    /**
     * Callers pass the whole list, which replaces the current one; the flag decides whether the
     * footer row exists.
     */
    public void updateAdapter(ArrayList<StockCommentaries> stockResearchAdvises, boolean isViewLoadMore) {
        this.dataList = stockResearchAdvises;
        this.isViewMoreEnabled = isViewLoadMore;
        notifyDataSetChanged();
    }

    /**
     * The holder is static, so it receives the context with each bind. The casts in its click
     * handlers need that context to be a MainActivity.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvUpdatedOn;
        private TextView tvPostedBy;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.ivThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvUpdatedOn = itemView.findViewById(R.id.tvPostedOn);
            tvPostedBy = itemView.findViewById(R.id.tvPostedBy);
        }

        private void updateUI(Context context, StockCommentaries stockCommentary, View.OnClickListener listener) {
            // This listener is set before the null check. For the footer it is then replaced by a
            // handler that opens the market outlook page in MainActivity.
            itemView.setOnClickListener(listener);
            if (stockCommentary == null) {
                itemView.setOnClickListener(view -> {
                    ((MainActivity) context).loadUrl("https://stockapp.example/mstool/marketOutlook.jsp#/");
                });
                return;
            }
            // Picasso refuses an empty path; no thumbnail clears the image instead.
            Picasso.get().load(TextUtils.isEmpty(stockCommentary.getThumbnailUrl()) ? null : stockCommentary.getThumbnailUrl()).into(imageView);
            tvTitle.setText(stockCommentary.getTitle());

            tvPostedBy.setText(stockCommentary.getPostedBy());
            tvUpdatedOn.setText(stockCommentary.getUpdatedAt());
            // Only the thumbnail opens the commentary's target. A URL outside the app's own site
            // goes to the system as an ACTION_VIEW intent, and if no app can open it the exception
            // is caught and printed. A URL on the app's site loads directly in MainActivity when a
            // device id is stored; otherwise it goes through GuestAutoLogin with the URL.
            imageView.setOnClickListener(view -> {
                Log.d("TAG", "url is :" + stockCommentary.getTargetUrl());
                // A commentary without a target has nothing to open.
                if (stockCommentary.getTargetUrl() == null) return;

                if (!stockCommentary.getTargetUrl().contains("stockapp.example")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(stockCommentary.getTargetUrl()));
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        view.getContext().startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (Utils.getDeviceId(context) != null) {
                        ((MainActivity) context).loadUrl(stockCommentary.getTargetUrl());
                    } else {
                        ((MainActivity) context).GuestAutoLogin(stockCommentary.getTargetUrl());
                    }
                }
            });
        }
    }
}
