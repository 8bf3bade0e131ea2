/*
 * Shows one row per ModelBadPortfolio, with its metric and its comments in the two text views of
 * the shared good/bad row layout. The caller supplies the list in the constructor and can later
 * swap in a new list through updateAdapter, which redraws every row.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelBadPortfolio;

import java.util.ArrayList;

public class AdapterBadGood extends RecyclerView.Adapter<AdapterBadGood.MyViewHolder> {

    Context context;
    /**
     * Replaced by the constructor's list, so the initial empty list is only a default.
     */
    ArrayList<ModelBadPortfolio> modelBadPortfolios = new ArrayList<>();

    public AdapterBadGood(Context context, ArrayList<ModelBadPortfolio> modelBadPortfolios) {
        this.context = context;
        // The caller's list is kept by reference, not copied; later changes to it show only after
        // a rebind or a notify call.
        this.modelBadPortfolios = modelBadPortfolios;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_goodbad, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tvMatrics.setText(modelBadPortfolios.get(position).getMetric());
        holder.tvComment.setText(modelBadPortfolios.get(position).getComments());

    }

    @Override
    public int getItemCount() {
        return modelBadPortfolios.size();
    }


    /**
     * Swaps the whole list and redraws every row, with no per-item change animation.
     */
    public void updateAdapter(ArrayList<ModelBadPortfolio> modelBadPortfolios) {
        this.modelBadPortfolios = modelBadPortfolios;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMatrics, tvComment;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvComment = itemView.findViewById(R.id.tv_comment);
            // Both ids come from adapter_layout_goodbad, the same row layout the good-portfolio
            // adapter uses.
            tvMatrics = itemView.findViewById(R.id.tv_matrcis);

        }
    }
}
