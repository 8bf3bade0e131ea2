/*
 * Builds the fundamentals tab by stacking captioned tables inside a container. Each table is
 * filled by a PSIUtils helper from the response array held by the host GenerateActivity.
 * Profitability and growth come first, then valuation ratios. A valuation-estimates block with an
 * explanatory note follows only when its helper returns rows. Other metrics and banking financial
 * metrics close the list. All views are created fresh on each onCreateView, so nothing carries
 * over between rebuilds.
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
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.customview.GridViewTable;
import com.privetix.portfoliosmithsdk.customview.GridViewText;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class FundamentalFragment extends Fragment {
    GridViewTable gridViewTableProfitAndGrothRates, gridViewValuations, gridViewFincialMatrics, gridViewTableOtherMatrics, gridViewTableValuationEstimates;
    GridViewText gridViewTextOtherMatrics, gridViewTextPandGrothRates, gridViewTextValuvations, gridViewTextFincialMatrics, gridViewTextValuationEstimate, gridViewTextValuationEstimateNote;
    LinearLayout linearLayout;
    JSONArray jsonArray;

    /**
     * An empty public constructor, so the fragment is created with no arguments.
     */
    public FundamentalFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold a LinearLayout with the id layout_fundmental, and every section is
        // appended to it.
        View view = inflater.inflate(R.layout.fragment_fundamental, container, false);
        linearLayout = view.findViewById(R.id.layout_fundmental);
        gridViewTableProfitAndGrothRates = new GridViewTable(getActivity());
        gridViewValuations = new GridViewTable(getActivity());
        gridViewFincialMatrics = new GridViewTable(getActivity());
        gridViewTableOtherMatrics = new GridViewTable(getActivity());
        gridViewTableValuationEstimates = new GridViewTable(getActivity());
        gridViewTextPandGrothRates = new GridViewText(getActivity());
        gridViewTextValuvations = new GridViewText(getActivity());
        gridViewTextFincialMatrics = new GridViewText(getActivity());
        gridViewTextOtherMatrics = new GridViewText(getActivity());
        gridViewTextValuationEstimate=new GridViewText(getActivity());
        gridViewTextValuationEstimateNote=new GridViewText(getActivity());

        // The host must be GenerateActivity, whose response array supplies every table in this
        // fragment.
        jsonArray = ((GenerateActivity) getActivity()).getResponseFromActivity();

        gridViewTextPandGrothRates.setHeaderLeft("Profitability & Growth Rates");
        // Every table in this fragment passes false as the second argument.
        gridViewTableProfitAndGrothRates.setupViews(PSIUtils.getProfitablityAndGrothRates(jsonArray), false);
        gridViewTextValuvations.setHeaderLeft("Valuation Ratios");
        gridViewValuations.setupViews(PSIUtils.getValuvationRatio(jsonArray), false);
        gridViewTextOtherMatrics.setHeaderLeft("Other Metrics");
        gridViewTableOtherMatrics.setupViews(PSIUtils.getOtherMatrics(jsonArray), false);
        gridViewTextFincialMatrics.setHeaderLeft("Financial Metrics (Banking Companies)");
        gridViewFincialMatrics.setupViews(PSIUtils.getFincialMatrics(jsonArray), false);


        // Sections are added in screen order, so the estimates block lands between valuation
        // ratios and other metrics.
        linearLayout.addView(gridViewTextPandGrothRates);
        linearLayout.addView(gridViewTableProfitAndGrothRates);
        linearLayout.addView(gridViewTextValuvations);
        linearLayout.addView(gridViewValuations);

        // The helper returns a raw ArrayList. Only its size is checked here before it is handed to
        // the table.
        ArrayList parentList=PSIUtils.getValuationEstimates(jsonArray);
        PSILog.d("TAG","parent list size is :  "+parentList.size());
        PSILog.d("TAG","parent list data is :  "+parentList);
        // With no estimate rows, the caption, table and note are all skipped, so no empty section
        // appears.
        if (parentList.size()!=0){
            gridViewTextValuationEstimate.setHeaderLeft("Valuation Estimates");
            gridViewTableValuationEstimates.setupViews(parentList, false);
            // The note is added below the estimates table and only together with it.
            gridViewTextValuationEstimateNote.setNote("Note: Street Target Price : A price target is an equity analyst's projection of a " +
                    "stock's future price. Analyst determines what the stock's price could be in 12 months which depends " +
                    "on the valuation of the company. These are not our estimates but the maximum, minimum and average " +
                    "derived from Street's estimates based on research coverage on the company. The percentage indicates " +
                    "change from current price. The EPS and Sales estimates are the average of all equity analysts that cover the stock.");
            linearLayout.addView(gridViewTextValuationEstimate);
            linearLayout.addView(gridViewTableValuationEstimates);
            linearLayout.addView(gridViewTextValuationEstimateNote);
        }

        // Other metrics and financial metrics are always added, whatever the estimates check
        // found.
        linearLayout.addView(gridViewTextOtherMatrics);
        linearLayout.addView(gridViewTableOtherMatrics);
        linearLayout.addView(gridViewTextFincialMatrics);
        linearLayout.addView(gridViewFincialMatrics);

        return view;
    }

    private void removeAllView() {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.removeView(linearLayout.getChildAt(i));
        }
    }
}
