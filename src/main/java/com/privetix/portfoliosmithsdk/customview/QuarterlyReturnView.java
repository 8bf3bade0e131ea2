/*
 * Shows quarterly returns as a vertical list backed by AdapterQuarterlyReturn;
 * setQuarterlyReturnData feeds it new data in reversed order.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Adapter.AdapterQuarterlyReturn;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelQuarterlyReturn;

import java.util.ArrayList;
import java.util.Collections;

public class QuarterlyReturnView extends LinearLayout {
    RecyclerView recyclerView;
    AdapterQuarterlyReturn adapterQuarterlyReturn;
    /**
     * Empty list given to the adapter so the view can be shown before any data arrives.
     */
    ArrayList<ModelQuarterlyReturn> modelQuarterlyReturns = new ArrayList<>();

    public QuarterlyReturnView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_quarterly_return, this, true);
        recyclerView = findViewById(R.id.recyclerview_quarterly_return);
        adapterQuarterlyReturn= new AdapterQuarterlyReturn(context,modelQuarterlyReturns);
        recyclerView.setAdapter(adapterQuarterlyReturn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        adapterQuarterlyReturn.notifyDataSetChanged();
        recyclerView.setAdapter(adapterQuarterlyReturn);
    }

    /**
     * The list must not be null, because its size is logged before the try block and a null would
     * throw out of this method.
     */
    public void setQuarterlyReturnData(ArrayList<ModelQuarterlyReturn> list){
        Log.d("TAG", "list of quterly size :"+list.size());
        try {
            // Reverses the caller's list in place, so the caller sees the new order too. Passing
            // the same list twice restores its first order.
            Collections.reverse(list);
            adapterQuarterlyReturn.updateAdapter(list);
        }
        catch (Exception e){
            e.getLocalizedMessage();
        }
    }


}
