/*
 * Inflates a layout holding an MSIRecyclerView and fills that list with three fixed product
 * entries through a StockInvestmentProductsAdapter. Each entry is built from a name, a tagline, a
 * drawable and a link. Both constructors end in setupView, so every instance gets the same content
 * whatever attributes it was created with, and nothing in this class changes the list afterwards.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.StockInvestmentProductsAdapter;
import io.daltavan.android.model.ModelStockInvestment;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class StockInvestmentProductsView extends LinearLayout {

    /**
     * Package-private and assigned once in setupView, so other classes in this package can reach
     * the same adapter.
     */
    StockInvestmentProductsAdapter stockInvestmentProductsAdapter;

    public StockInvestmentProductsView(Context context) {
        super(context);
        setupView(context);
    }

    public StockInvestmentProductsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(context);
    }

    private void setupView(Context context){
        // Inflation has to come first, because the findViewById below searches the children that
        // this call attaches to this view.
        inflate(context, R.layout.layout_stock_investment, this);

        // The entries are hard-coded, and their order here is the order handed to the adapter.
        ArrayList<ModelStockInvestment> stockInvestmentProductsList = new ArrayList<>();
        stockInvestmentProductsList.add(new ModelStockInvestment("ProductOne", "Best Platform for Short Term Trading Calls", R.drawable.tsi_device, "https://product-one.example/"));
        stockInvestmentProductsList.add(new ModelStockInvestment("ProductTwo", "Introducing AI-powered Smart Investments & Trading Ideas", R.drawable.asi_device, "https://product-two.example/"));
        stockInvestmentProductsList.add(new ModelStockInvestment("ProductThree", "A simple yet effective tool to analyze your portfolio", R.drawable.psi_device, "https://product-three.example/?utm_medium=MSI-Home-page&utm_source=PS-LearnMoreTab&utm_campaign=Stock-Investment-Products-Tab#/home/"));

        stockInvestmentProductsAdapter = new StockInvestmentProductsAdapter(context, stockInvestmentProductsList);

        // The adapter goes on the inner list returned by getRecyclerView, not on the wrapper
        // itself.
        MSIRecyclerView msiRecyclerView = findViewById(R.id.msiRecyclerView);
        msiRecyclerView.getRecyclerView().setAdapter(stockInvestmentProductsAdapter);
    }
}
