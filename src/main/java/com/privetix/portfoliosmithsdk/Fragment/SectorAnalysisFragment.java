/*
 * Builds the sector-analysis tab from the response array of the hosting GenerateActivity.
 * onCreateView creates each section view and fills it from its PSIUtils extractor. It stacks the
 * sections in the layout container in this order: sector analysis with its header, the top-ten
 * holdings chart added by setupViews, stock style diversification, and the market-cap breakdown
 * pie chart. setupViews must run after linearLayout is assigned, and where it is called decides
 * where the chart appears.
 */
package com.privetix.portfoliosmithsdk.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privetix.portfoliosmithsdk.Activity.GenerateActivity;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.customview.GridViewText;
import com.privetix.portfoliosmithsdk.customview.HorizontalChartView;
import com.privetix.portfoliosmithsdk.customview.PieChartCustomView;
import com.privetix.portfoliosmithsdk.customview.SectorAnalysis;
import com.privetix.portfoliosmithsdk.customview.StockStyleDiversification;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import org.json.JSONArray;

public class SectorAnalysisFragment extends Fragment {
    LinearLayout linearLayout;
    SectorAnalysis sectorAnalysis;
    StockStyleDiversification stockStyleDiversification;
    PieChartCustomView pieBreakDown;

    GridViewText tvSectorAnalysis;
    GridViewText tvStockStyleDiv;
    GridViewText tvBreakDown;

    JSONArray jsonArray;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sector_analysis, container, false);
        linearLayout = rootView.findViewById(R.id.layout);

        jsonArray = ((GenerateActivity) getActivity()).getResponseFromActivity();
        tvStockStyleDiv = new GridViewText(getActivity());
        stockStyleDiversification = new StockStyleDiversification(getActivity());
        tvBreakDown = new GridViewText(getActivity());
        pieBreakDown = new PieChartCustomView(getActivity());
        // getSectorAnalysis is called twice. Its result goes to the SectorAnalysis constructor
        // here and again to setSectorAnalysisData below.
        sectorAnalysis = new SectorAnalysis(getActivity(), PSIUtils.getSectorAnalysis(jsonArray));
        tvSectorAnalysis = new GridViewText(getActivity());
        // These headers are set through setHeader, unlike the setHeaderLeft calls in
        // PerformanceFragment.
        tvSectorAnalysis.setHeader("Sector Analysis");
        sectorAnalysis.setSectorAnalysisData(PSIUtils.getSectorAnalysis(jsonArray));

        tvStockStyleDiv.setHeader("Stock Style Diversification");
        stockStyleDiversification.setStockStyleData(PSIUtils.getStockStyleDiversification(jsonArray));
        tvBreakDown.setHeader("Breakdown by M'cap");
        pieBreakDown.setupDataSet(PSIUtils.getPieChartPortfolioBySectorData(jsonArray));

        linearLayout.addView(tvSectorAnalysis);
        linearLayout.addView(sectorAnalysis);
        // This call sits between adding the sector analysis view and adding the stock style
        // header, so the top-ten chart appears between them.
        setupViews();
        linearLayout.addView(tvStockStyleDiv);
        linearLayout.addView(stockStyleDiversification);
        linearLayout.addView(tvBreakDown);
        linearLayout.addView(pieBreakDown);
        return rootView;
    }

    /**
     * Adds the top 10 holdings chart to the layout
     */
    private void setupViews() {
        // A null array is replaced by an empty JSONArray and stored back in the field, so
        // getTopTenHoldingsData always receives a non-null array. The calls earlier in
        // onCreateView have already used the original value.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // The chart gets its data and its title through the constructor rather than through a
        // setter. It is appended to whatever the layout holds at the moment of the call.
        HorizontalChartView horizontalChartView = new HorizontalChartView(getActivity(),
                PSIUtils.getTopTenHoldingsData(jsonArray), "Top 10 holdings");


        linearLayout.addView(horizontalChartView);

    }
}
