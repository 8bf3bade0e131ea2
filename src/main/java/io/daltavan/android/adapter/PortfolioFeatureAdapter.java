/*
 * Lists portfolio features from BillishData as striped rows, each with a title and a status icon.
 * Three feature names, compared ignoring case, get the bg_market_underpressure drawable, and all
 * other names get a tick icon; Picasso loads both. A failure while binding a row is caught and
 * printed, so the rest of the list keeps binding. updateData replaces the list and redraws all
 * rows.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.daltavan.android.R;
import io.daltavan.android.model.BillishData;

import java.util.ArrayList;

public class PortfolioFeatureAdapter extends RecyclerView.Adapter<PortfolioFeatureAdapter.MyViewHolder> {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, so passing null makes
     * getItemCount throw.
     */
    private ArrayList<BillishData> billishData = new ArrayList<>();

    public PortfolioFeatureAdapter(Context context, ArrayList<BillishData> billishData) {
        this.context = context;
        this.billishData = billishData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_portfolio_features, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // An exception here is printed, and the row keeps whatever the recycled holder showed from
        // that point on.
        try {
            holder.tvTitle.setText(billishData.get(position).getContent());

            // Only whole-text matches count, ignoring case: "trading analysis" matches but
            // "Trading Analysis Pro" does not. A null content throws here, after the title is
            // already set.
            if (billishData.get(position).getContent().equalsIgnoreCase("Recommendations") ||
                    billishData.get(position).getContent().equalsIgnoreCase("Trading Analysis") ||
                    billishData.get(position).getContent().equalsIgnoreCase("Existing vs. Restructured portfolio")) {

                // Picasso accepts a drawable resource id, so both branches use the same loader and
                // load into the same ImageView.
                Picasso.get()
                        .load(R.drawable.bg_market_underpressure)
                        .into(holder.ivFree);

            } else {
                Picasso.get()
                        .load(R.drawable.ic_portfolio_evaluation_tick)
                        .into(holder.ivFree);
            }

            // Even positions (0, 2, 4...) are tinted #f1f1f1, while odd ones get the layout's own
            // background (none) back, also when the holder was last bound at an even position.
            if (position % 2 == 0) {
                holder.layout.setBackgroundColor(Color.parseColor("#f1f1f1"));
            } else {
                holder.layout.setBackground(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData(ArrayList<BillishData> billishData) {
        this.billishData = billishData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return billishData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivFree;
        RelativeLayout layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_feature);
            ivFree = itemView.findViewById(R.id.iv_free);
            // Row background container, found by the id "bacground" as spelled in the layout.
            layout = itemView.findViewById(R.id.bacground);
        }
    }
}
