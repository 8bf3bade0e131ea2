/*
 * Shows a subscription's transactions as a table. Row 0 is a header inflated from layout_header,
 * and each later row shows one transaction from layout_transection_details. Every position is
 * shifted by one: getItemCount adds one for the header, getItemViewType marks position 0 as the
 * header, and onBindViewHolder reads data at position - 1. updateAdapter swaps the list and
 * redraws all rows.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.model.PortfolioSubscriptionModel;

import java.util.ArrayList;

public class PortfolioTransactionAdapter extends RecyclerView.Adapter<PortfolioTransactionAdapter.MyViewHolder> {

    private ArrayList<PortfolioSubscriptionModel.Transaction> data = new ArrayList<>();
    private Context mContext;
    /**
     * View type ids; only position 0 has the header type.
     */
    private int HEADER_VIEW_TYPE = 0, ITEM_VIEW_TYPE = 1;

    public PortfolioTransactionAdapter(Context mContext, ArrayList<PortfolioSubscriptionModel.Transaction> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transection_details, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        // The header row binds nothing, so its static layout content stays as inflated.
        if (position == 0)
            return;

        try {
            //Striped background for even rows
            if (position % 2 == 0) {
                holder.layout.setBackgroundColor(Color.parseColor("#f1f1f1"));
            } else {
                holder.layout.setBackground(null);
            }

            //Binding the data to the card
            PortfolioSubscriptionModel.Transaction transaction = data.get(position - 1);

            // A null id, amount or usage makes toString throw; the catch prints it, and the later
            // fields keep the recycled holder's earlier text.
            holder.tvId.setText(transaction.getTransactionId().toString());
            holder.tvDate.setText(transaction.getTranDate());
            holder.tvAmount.setText(transaction.getAmount().toString());
            holder.tvAccess.setText(transaction.getTotalUsage().toString());
            holder.tvStartDate.setText(transaction.getSubStartDate());
            holder.tvEndDate.setText(transaction.getSubEndDate());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // One more than the data size, so an empty list still shows the header row.
        return data.size() + 1;
    }

    public void updateAdapter(ArrayList<PortfolioSubscriptionModel.Transaction> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvId, tvDate, tvAmount, tvAccess, tvStartDate, tvEndDate;

        LinearLayout layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvId = itemView.findViewById(R.id.tv_tran_id);
            tvDate = itemView.findViewById(R.id.tv_tran_date);
            tvAmount = itemView.findViewById(R.id.tv_tran_amount);
            tvAccess = itemView.findViewById(R.id.tv_tran_access);
            tvStartDate = itemView.findViewById(R.id.tv_strt_date);
            tvEndDate = itemView.findViewById(R.id.tv_end_date);

            // The row background that gets the stripe tint is the view with id layout_header in
            // the row layout.
            layout = itemView.findViewById(R.id.layout_header);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type, and every other position is an item.
        return position == 0 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }
}
