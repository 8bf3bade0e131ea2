/*
 * Shows a list of stock research advice in an MSIRecyclerView and stays hidden until it gets a
 * non-empty list. Every constructor runs setupViews, which inflates the layout, attaches an
 * adapter that starts with an empty list and sets the view to GONE. Later, updateDataSet makes the
 * view visible and hands the data to that same adapter.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.StockResearchAdapter;
import io.daltavan.android.model.StockResearchAdvise;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class StockResearchAdviseView extends RelativeLayout {

    /**
     * Created once in setupViews, so it is non-null before any updateDataSet call can reach it.
     */
    private StockResearchAdapter adapter;

    public StockResearchAdviseView(Context context) {
        super(context);
        setupViews(context);
    }

    public StockResearchAdviseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public StockResearchAdviseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public StockResearchAdviseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews(context);
    }

    private void setupViews(Context context){

        // Setup View


        inflate(context, R.layout.layout_stock_research_advise_view, this);
        MSIRecyclerView msiRecyclerView = findViewById(R.id.msiRecyclerView);
        // The adapter starts with an empty list, so the list has an adapter from the first layout
        // pass, before any data exists.
        adapter = new StockResearchAdapter(context, new ArrayList<>());
        msiRecyclerView.getRecyclerView().setAdapter(adapter);

        // Hidden until data arrives
        this.setVisibility(View.GONE);

    }
    /**
     * A null or empty list returns early and leaves the current visibility and adapter contents as
     * they are, so an empty update after a filled one neither clears nor hides the view. The
     * favourites flag is passed straight through to updateAdapter.
     */
    public void updateDataSet(ArrayList<StockResearchAdvise> dataSet, boolean wasAddedToFavorites) {
        if(dataSet == null)
            return;

        if(dataSet.size() == 0)
            return;

        this.setVisibility(View.VISIBLE);
        adapter.updateAdapter(dataSet, wasAddedToFavorites);

    }
}
