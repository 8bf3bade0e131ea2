/*
 * Lists ModelGoodPortfolio items in a vertical RecyclerView through AdapterGoodBad. The
 * constructor wires the adapter to an initially empty list. updateDataSet hides the whole view
 * when given null or an empty list; otherwise it shows the view and passes the list to the
 * adapter's updateAdapter.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Adapter.AdapterGoodBad;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelGoodPortfolio;

import java.util.ArrayList;

public class PortfolioGood extends LinearLayout {

    private RecyclerView recyclerView;
    private ArrayList<ModelGoodPortfolio> modelGoodPortfolios = new ArrayList<ModelGoodPortfolio>();
    private AdapterGoodBad adapterGoodBad;

    public PortfolioGood(Context context) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_good_portfolio, this, true);
        recyclerView = findViewById(R.id.recyclerView_good);

        adapterGoodBad = new AdapterGoodBad(context, modelGoodPortfolios);
        recyclerView.setAdapter(adapterGoodBad);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapterGoodBad.notifyDataSetChanged();
        recyclerView.setAdapter(adapterGoodBad);
    }


    public void updateDataSet(ArrayList<ModelGoodPortfolio> modelPortfolios) {
        // The null test must come first, since size() on null would throw.
        if (modelPortfolios == null || modelPortfolios.size() == 0) {
            setVisibility(GONE);
        } else {
            // Visibility is restored here because an earlier empty update may have set it to GONE.
            setVisibility(VISIBLE);
            adapterGoodBad.updateAdapter(modelPortfolios);
        }
    }

    public void loadData(ArrayList<ModelGoodPortfolio> modelGoodPortfolios) {

    }
}
