/*
 * Lists ModelBadPortfolio items in a vertical RecyclerView through AdapterBadGood. The constructor
 * wires the adapter to an initially empty list. updateDataSet hides the whole view when given null
 * or an empty list; otherwise it shows the view and passes the list to the adapter's
 * updateAdapter.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Adapter.AdapterBadGood;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelBadPortfolio;

import java.util.ArrayList;

public class PortfolioBad extends LinearLayout {
    private RecyclerView recyclerView;
    private ArrayList<ModelBadPortfolio> modelBadPortfolios = new ArrayList<ModelBadPortfolio>();
    private AdapterBadGood adapterBadGood;
    private TableLayout mTableLayout;

    public PortfolioBad(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_portfolio_bad, this, true);
        recyclerView = findViewById(R.id.recyclerView_bad);
        adapterBadGood = new AdapterBadGood(context, modelBadPortfolios);
        recyclerView.setAdapter(adapterBadGood);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapterBadGood.notifyDataSetChanged();
        recyclerView.setAdapter(adapterBadGood);


    }

    public void updateDataSet(ArrayList<ModelBadPortfolio> modelBadGoodPortfolios) {
        // The null test must come first, since size() on null would throw.
        if (modelBadGoodPortfolios == null || modelBadGoodPortfolios.size() == 0 )  {
            setVisibility(GONE);
        } else {
            // Visibility is restored here because an earlier empty update may have set it to GONE.
            setVisibility(VISIBLE);
            adapterBadGood.updateAdapter(modelBadGoodPortfolios);
        }
    }
}
