/*
 * Shows a list of stock commentaries in a scrolling list that starts hidden. The view becomes
 * visible only after updateDataSet receives a non-empty list. From then on the adapter holds the
 * data.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.StockCommentariesAdapter;
import io.daltavan.android.model.StockCommentaries;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class StockCommentariesView extends RelativeLayout {

    private StockCommentariesAdapter adapter;

    public StockCommentariesView(Context context) {
        super(context);
        setupView(context);
    }

    public StockCommentariesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public StockCommentariesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    public StockCommentariesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(context);
    }

    private void setupView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_stock_commentaries_view, this);
        MSIRecyclerView recyclerView = findViewById(R.id.msiRecyclerView);
        // Starts the adapter with an empty list, so the RecyclerView has an adapter before any
        // data arrives.
        adapter = new StockCommentariesAdapter(context,new ArrayList<>());
        recyclerView.getRecyclerView().setAdapter(adapter);
        // Hidden until there is something to show, so an empty section takes no space.
        this.setVisibility(GONE);
    }

    /**
     * A null or empty list returns early, so the adapter keeps its previous rows and the view
     * keeps its current visibility. Only a non-empty list updates the adapter and makes the view
     * visible.
     */
    public void updateDataSet(ArrayList<StockCommentaries> stockCommentariesArrayList, boolean commentariesPresent) {
        if (stockCommentariesArrayList == null) {
            return;
        }
        if(stockCommentariesArrayList.size() == 0){
            return;
        }
        adapter.updateAdapter(stockCommentariesArrayList, commentariesPresent);
        this.setVisibility(VISIBLE);
    }
}
