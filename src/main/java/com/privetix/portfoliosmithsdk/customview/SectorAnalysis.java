/*
 * Shows sector data as a two-sided bar list and lets the user toggle the Nifty and portfolio
 * series. Two flags held here record the toggle state. Each tap flips one flag, sets its marker
 * layout's visibility and passes both flags to AdapterTwoSidedBarChart. New data from
 * setSectorAnalysisData goes to the adapter with the current flags, so the toggles carry over a
 * data refresh.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Adapter.AdapterTwoSidedBarChart;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelSectotAnalysis;

import java.util.ArrayList;

public class SectorAnalysis extends LinearLayout {
    private RecyclerView recyclerView;
    private AdapterTwoSidedBarChart adapterTwoSidedBarChart;
    private RelativeLayout rlNifty, rlPortfolio;
    /**
     * Both flags start false; after a tap, each marker layout is VISIBLE while its flag is true
     * and GONE while it is false.
     */
    boolean isNiftyHide = false, isPortfolioHide = false;
    public static String TAG = "TAG";


    public SectorAnalysis(Context context, ArrayList<ModelSectotAnalysis> modelSectotAnalysises) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_two_sided_bar, this, true);
        recyclerView = findViewById(R.id.recyclerview_two_sided);
        rlNifty = findViewById(R.id.rlNiftyAlpha);
        rlPortfolio = findViewById(R.id.rlPortfolioAlpha);
        // The constructor's list goes straight to the adapter, so its rows show before any
        // setSectorAnalysisData call.
        adapterTwoSidedBarChart = new AdapterTwoSidedBarChart(context,modelSectotAnalysises);

        recyclerView.setAdapter(adapterTwoSidedBarChart);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapterTwoSidedBarChart);

        findViewById(R.id.rlNiftyViewContainer).setOnClickListener(view -> onClickNiftyView(view));
        findViewById(R.id.rlPortfolioContainer).setOnClickListener(view -> onClickPortfolioView(view));
    }

    /**
     * Flips the Nifty flag and sends both flags, so the adapter always gets the full toggle state
     * rather than just the change.
     */
    private void onClickNiftyView(View view){
        isNiftyHide = !isNiftyHide;
        rlNifty.setVisibility(isNiftyHide ? View.VISIBLE : View.GONE);
        adapterTwoSidedBarChart.updateAdapter(isNiftyHide, isPortfolioHide);
    }

    private void onClickPortfolioView(View view){
        isPortfolioHide = !isPortfolioHide;
        rlPortfolio.setVisibility(isPortfolioHide ? View.VISIBLE : View.GONE);
        adapterTwoSidedBarChart.updateAdapter(isNiftyHide, isPortfolioHide);
    }

    /**
     * The list must be non-null, because its size is logged before the adapter is updated.
     */
    public void setSectorAnalysisData(ArrayList<ModelSectotAnalysis> modelSectotAnalysisList){
        PSILog.d(TAG, "list size is :"+modelSectotAnalysisList.size());
        adapterTwoSidedBarChart.updateAdapter(modelSectotAnalysisList,isNiftyHide,isPortfolioHide);
    }


}
