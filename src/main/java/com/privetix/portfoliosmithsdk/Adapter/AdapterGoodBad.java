/*
 * Lists ModelGoodPortfolio entries as rows of metric and comments text, using the same row layout
 * and view ids as the bad-portfolio adapter. The list comes in through the constructor and can be
 * replaced whole through updateAdapter, which then rebinds every visible row.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelGoodPortfolio;

import java.util.ArrayList;

public class AdapterGoodBad extends RecyclerView.Adapter<AdapterGoodBad.MyViewHolder> {

    Context context;
    /**
     * Default only; the constructor overwrites it with the passed list.
     */
    ArrayList<ModelGoodPortfolio> modelGoodPortfolios = new ArrayList<>();

    public AdapterGoodBad(Context context, ArrayList<ModelGoodPortfolio> modelGoodPortfolios) {
        this.context = context;
        // Stored by reference, so the adapter and the caller share one list object.
        this.modelGoodPortfolios = modelGoodPortfolios;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_goodbad, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each row reads its entry by adapter position, so the list must not shrink without a
        // notify call.
        holder.tvMatrics.setText(modelGoodPortfolios.get(position).getMetric());
        holder.tvComment.setText(modelGoodPortfolios.get(position).getComments());

    }

    @Override
    public int getItemCount() {
        return modelGoodPortfolios.size();
    }


    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every row is rebound.
     */
    public void updateAdapter(ArrayList<ModelGoodPortfolio> modelGoodPortfolios) {
        this.modelGoodPortfolios = modelGoodPortfolios;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMatrics, tvComment;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvMatrics = itemView.findViewById(R.id.tv_matrcis);

        }
    }
}
