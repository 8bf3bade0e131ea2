/*
 * Shows stock style diversification rows in a vertical list through AdapterStyleDiversification;
 * setStockStyleData stores the list here and passes it to the adapter.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Adapter.AdapterStyleDiversification;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelStockStyleDiversification;

import java.util.ArrayList;

public class StockStyleDiversification extends LinearLayout {
    RecyclerView recyclerView;
    AdapterStyleDiversification adapterStyleDiversification;
    /**
     * Null until setStockStyleData runs; after that it holds the same list reference the caller
     * passed.
     */
    ArrayList<ModelStockStyleDiversification> modelStockStyleDiversifications;

    public StockStyleDiversification(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_stock_style_diversification, this, true);
        recyclerView=findViewById(R.id.recyclerview_stock_style);
        // The field is still null here, so the adapter is built with a null list until
        // setStockStyleData supplies one.
        adapterStyleDiversification= new AdapterStyleDiversification(context,modelStockStyleDiversifications);
        recyclerView.setAdapter(adapterStyleDiversification);
        // Vertical manager lays the rows out top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        adapterStyleDiversification.notifyDataSetChanged();
        recyclerView.setAdapter(adapterStyleDiversification);
    }

    /**
     * Gives the field and the adapter the same list; a null argument is passed through unchecked.
     */
    public void setStockStyleData(ArrayList<ModelStockStyleDiversification> modelStockStyleDiversificationsList){
        this.modelStockStyleDiversifications = modelStockStyleDiversificationsList;
        adapterStyleDiversification.updateAdapter(modelStockStyleDiversificationsList);

    }
}
