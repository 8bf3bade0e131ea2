/*
 * Shows stock search results as rows of exchange, symbol and name, and reports a tapped row back
 * to the hosting AddStockActivity. The caller feeds results through update, which swaps in the
 * given list and redraws everything. clear sets the list to null, and getItemCount reports zero
 * rows for a null list. The list starts empty, so the adapter can be attached before any search
 * returns.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Activity.AddStockActivity;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.SearchResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder>{

    Context context;
    List<SearchResponse.ResponseBean.Stock> stockArrayList = new ArrayList<>();
    public SearchAdapter( Context context) {
        this.context = context;
    }
    /**
     * Keeps the caller's list reference, so later changes to that list appear the next time rows
     * are bound.
     */
    public void update( List<SearchResponse.ResponseBean.Stock> stockArrayList) {
        this.stockArrayList = stockArrayList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adapter_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.stockExchange.setText(stockArrayList.get(position).getExchange());
        holder.stockSymbol.setText(stockArrayList.get(position).getSymbol());
        holder.stockName.setText(stockArrayList.get(position).getName());
        // The click handler casts the context to AddStockActivity, so this adapter must be built
        // with that activity as its context. The row's position is captured when the row is bound.
        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddStockActivity)context).onStockSelected(stockArrayList.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list, which clear leaves behind, counts as zero rows, so RecyclerView never binds
        // against it.
        if(stockArrayList!=null)
            return stockArrayList.size();
        else return 0;
    }

    public void clear() {
        stockArrayList=null;
        this.notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView stockName,stockExchange, stockSymbol;
        LinearLayout baseLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            stockName= itemView.findViewById(R.id.stock_name);
            stockExchange= itemView.findViewById(R.id.stock_exchange);
            stockSymbol= itemView.findViewById(R.id.stock_symbol);
            baseLayout= itemView.findViewById(R.id.base_layout);
        }


    }
}
