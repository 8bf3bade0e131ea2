/*
 * Shows alert instruments in a RecyclerView, one row per instrument with its symbol and display
 * text. Each holder remembers the instrument it last bound. Its click listener, set once in the
 * constructor, clears MainActivity's tip container and loads the evaluation page for that symbol,
 * so the context must be a MainActivity. A null list counts as zero rows.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.AlertOfDayResponse;

import java.util.List;

public class MoreStockAdapter extends RecyclerView.Adapter<MoreStockAdapter.ViewHolder> {
    Context mContext;
    private List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> mStocks;

    public MoreStockAdapter(Context mContext, List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> mStocks) {
        this.mContext = mContext;
        this.mStocks = mStocks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_more_stock_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList stock = this.mStocks.get(position);
        // A null entry leaves the recycled holder with its previous texts and instrument.
        if (stock != null) {
            viewHolder.stockSymbol.setText(stock.getSymbol());
            viewHolder.stockRange.setText(stock.getDisplayText());
            viewHolder.stock = stock;
        }
    }

    @Override
    public int getItemCount() {
        if (this.mStocks != null) {
            return this.mStocks.size();
        }
        return 0;
    }

    /**
     * With the list dropped, getItemCount reports zero rows.
     */
    private void clear() {
        this.mStocks = null;
        notifyDataSetChanged();
    }

    /**
     * Not static, so openStock can reach the adapter's mContext.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written by onBindViewHolder and read at click time, so a tap acts on the last non-null
         * instrument bound to this holder.
         */
        private AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList stock;
        private TextView stockRange;
        private TextView stockSymbol;

        ViewHolder(View itemView) {
            super(itemView);
            this.stockSymbol = (TextView) itemView.findViewById(R.id.stock_symbol);
            this.stockRange = (TextView) itemView.findViewById(R.id.stock_range);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStock(view);
                }
            });
        }

        // Clears the tips and opens the evaluation page for the bound symbol
        private void openStock(View v) {
            ((MainActivity) mContext).tipContainer.removeAllViews();
            ((MainActivity) mContext).loadUrl("https://stockportal.example/mstool/evaluation.jsp#/symbol/" + this.stock.getSymbol());
        }
    }
}
