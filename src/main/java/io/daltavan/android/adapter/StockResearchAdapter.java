/*
 * Lists stock research advice cards with a thumbnail, title and text, optionally followed by one
 * load-more footer row. getItemViewType returns 0 for data positions and 1 for positions beyond
 * them, which matches the layouts chosen in onCreateViewHolder. onBindViewHolder hands null to
 * ViewHolder.updateUI for the footer. Tapping a card's content opens the advice post in
 * MainActivity, and tapping the footer opens the market outlook page.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.StockResearchAdvise;

import java.util.ArrayList;

public class StockResearchAdapter extends RecyclerView.Adapter<StockResearchAdapter.ViewHolder> {

    private ArrayList<StockResearchAdvise> dataList;
    private boolean isLoadMoreReq = false;
    Context context;

    public StockResearchAdapter(Context context, ArrayList<StockResearchAdvise> stockResearchAdvises) {
        this.dataList = stockResearchAdvises;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_stock_research_advice_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: 10 advices with isLoadMoreReq set give 11 rows, and position 10 gets null and
        // is drawn as the footer.
        StockResearchAdvise stockResearchAdvise = dataList.size() > position ? dataList.get(position) : null;
        holder.updateUI(context, stockResearchAdvise, view -> {
            String tagUrl = (String) view.getTag();
        });
    }

    @Override
    public int getItemCount() {
        int size = dataList.size();
        return isLoadMoreReq ? size + 1 : size;
    }


    /**
     * Replaces the list and the footer flag in one step before the redraw. Both feed getItemCount
     * and getItemViewType, so they must change together.
     */
    public void updateAdapter(ArrayList<StockResearchAdvise> stockResearchAdvises, boolean isLoadMoreReq) {
        this.dataList = stockResearchAdvises;
        this.isLoadMoreReq = isLoadMoreReq;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.size() > position ? 0 : 1;// 1: load more view
    }

    /**
     * The holder is static, so the context comes in with each updateUI call. It must be a
     * MainActivity for the casts in the click handlers.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumbnail;
        private TextView tvTitle;
        private TextView tvContent;
        private CardView cardView;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            cardView = itemView.findViewById(R.id.cardView);
        }

        private void updateUI(Context context, StockResearchAdvise stockResearchAdvise, View.OnClickListener listener) {
            try {
                if (stockResearchAdvise == null) {
                    // The footer's tag is set to the research address, and its click opens the
                    // market outlook page. Returning early skips the data fields.
                    itemView.setTag("https://stockapp.example/research");
                    itemView.setOnClickListener(view -> {
                        ((MainActivity) context).loadUrl("https://stockapp.example/mstool/marketoutlook.jsp#/");
                    });
                    return;
                }
                // The tag carries the target URL, so the passed listener can read it from the
                // clicked view.
                itemView.setTag(stockResearchAdvise.getTargetUrl());
                itemView.setOnClickListener(listener);
                // Picasso refuses an empty path; no thumbnail clears the image instead.
                Picasso.get().load(TextUtils.isEmpty(stockResearchAdvise.getThumbnailUrl()) ? null : stockResearchAdvise.getThumbnailUrl())
                        .into(ivThumbnail);
                tvTitle.setText(stockResearchAdvise.getTitle());
                tvContent.setText(stockResearchAdvise.getContent());
                // The card's click opens the post page, whose address is built by appending the
                // advice's target URL to the post path.
                cardView.setOnClickListener(view -> {
                    ((MainActivity) context).loadUrl("https://stockapp.example/post/" + stockResearchAdvise.getTargetUrl());
                });
            } catch (Exception ex) {
                // Any failure while binding is printed, and the row is left partly filled.
                ex.printStackTrace();
            }

        }
    }
}
