/*
 * Lists either stock search results or the user's recent searches in one RecyclerView. When
 * mStocks holds entries they are shown; otherwise the rows come from the recentSearchList set
 * shared with the caller. update and clear switch between the two modes, and getItemCount and
 * onBindViewHolder apply the same test so the count and the rows agree. A row tap opens the
 * stock's evaluation page in MainActivity, restores the toolbar and web view, and clears the
 * search field. It also records a picked search result as a recent search for signed-in users and
 * hides the keyboard.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.LoginManager;
import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.RecentSearchModel;
import io.daltavan.android.model.SearchResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private List<SearchResponse.ResponseBean.Stock> mStocks = new ArrayList<>();
    Context context;

    /**
     * This is the same set object passed to the constructor. A row tap adds to it in place, so the
     * caller sees the new entry too.
     */
    HashSet<RecentSearchModel> recentSearchList;

    public SearchAdapter(Context mContext, HashSet<RecentSearchModel> recentSearchList) {
        this.context = mContext;
        this.recentSearchList = recentSearchList;
    }

    /**
     * An empty list has the same effect as clear: the adapter falls back to recent searches.
     */
    public void update(List<SearchResponse.ResponseBean.Stock> data) {
        mStocks = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.search_adapter_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            if (mStocks != null && mStocks.size() > 0) {
                SearchResponse.ResponseBean.Stock stock = mStocks.get(position);
                holder.stockSymbol.setText(stock.getSymbol());
                holder.stockName.setText(stock.getName());
                holder.stockExchange.setText(stock.getExchange());
                holder.stock = stock;
            } else {
                // A HashSet has no index, so on each bind the set is copied to a list and the
                // position is read from that copy. Rows keep a stable order only while the set is
                // unchanged.
                List<RecentSearchModel> recentSearchModels = new ArrayList<>(recentSearchList);
                RecentSearchModel myModel = recentSearchModels.get(position);
                holder.stockSymbol.setText(myModel.getSymbol());
                holder.stockName.setText(myModel.getStockName());
                holder.stockExchange.setText(myModel.getExchangeName());
                holder.recentSearchModel = myModel;
                // A recycled holder may still carry a stock from earlier search results
                holder.stock = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (mStocks != null && mStocks.size() != 0)
            return mStocks.size();
        else
            return recentSearchList.size();
    }


    /**
     * The holder is inner, not static, so its click handler can reach the adapter's context and
     * recentSearchList. The context must be a MainActivity for the casts in that handler.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView stockSymbol, stockName, stockExchange;
        private SearchResponse.ResponseBean.Stock stock;
        private RecentSearchModel recentSearchModel;

        ViewHolder(View itemView) {
            super(itemView);
            stockSymbol = itemView.findViewById(R.id.stock_symbol);
            stockName = itemView.findViewById(R.id.stock_name);
            stockExchange = itemView.findViewById(R.id.stock_exchange);
            itemView.setOnClickListener(view -> {
                try {
                    // stock is set only for search-result rows and cleared for recent rows, so it
                    // tells which source the symbol comes from.
                    if (stock != null) {
                        ((MainActivity) context).loadUrl("https://stockapp.example/mstool/evaluation.jsp#/symbol/" + stock.getSymbol());
                    } else {
                        ((MainActivity) context).loadUrl("https://stockapp.example/mstool/evaluation.jsp#/symbol/" + recentSearchModel.getSymbol());
                    }
                    ((MainActivity) context).searchViewLayout.setVisibility(View.GONE);
                    ((MainActivity) context).toolbarItemsLayout.setVisibility(View.VISIBLE);
                    ((MainActivity) context).toolbarLogo.setVisibility(View.VISIBLE);
                    ((MainActivity) context).searchRecycler.setVisibility(View.GONE);
                    ((MainActivity) context).webViewLayout.setVisibility(View.VISIBLE);
                    ((MainActivity) context).searchField.setText("");

                    // The focused view is read after the search field is cleared, and its window
                    // token is later used to hide the soft keyboard. With no focused view the
                    // keyboard is left as it is.
                    View view2 = ((MainActivity) context).getCurrentFocus();

                    // Only rows from live search results are recorded, and only for signed-in
                    // users. Whether a repeat pick adds a second entry depends on
                    // RecentSearchModel's equals and hashCode. The set is then saved through
                    // Utils.setRecentSearch.
                    if (stock != null) {
                        if (LoginManager.getInstance().isLogin(context)) {
                            recentSearchList.add(new RecentSearchModel(stock.getName(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentId()));
                            Utils.setRecentSearch(recentSearchList, context);
                        }
                    }

                    if (view2 != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * Setting null rather than an empty list works because of the null checks in getItemCount and
     * onBindViewHolder, which then show recent searches.
     */
    public void clear() {
        mStocks = null;
        this.notifyDataSetChanged();
    }
}
