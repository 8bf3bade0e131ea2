/*
 * Builds the tab that compares the existing portfolio with the restructured one, using the report
 * JSON held by GenerateActivity. The host activity must be GenerateActivity, because the fragment
 * reads the remaining days, the premium flag and the response array from it. When days remain and
 * the user is premium, it creates the chart views in code and fills each from a PSIUtils helper
 * over the same array. It then appends the charts to the layout's container. In any other case it
 * shows a fixed placeholder image instead.
 */
package com.privetix.portfoliosmithsdk.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privetix.portfoliosmithsdk.Activity.GenerateActivity;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.customview.GridViewText;
import com.privetix.portfoliosmithsdk.customview.HorizontalChartView;
import com.privetix.portfoliosmithsdk.customview.PieChartCustomView;
import com.privetix.portfoliosmithsdk.customview.StackedBarChart;
import com.privetix.portfoliosmithsdk.model.ModelHorizentalBarChart;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class ExistingAndRestructuredFragment extends Fragment {
    LinearLayout linearLayout;

    private PieChartCustomView pieMarketCapRestructured, pieMarketCapExisting,pieChartCustomTopFiveExisting,pieChartCustomViewTopFiveRestructured;
    GridViewText marketCapForExisting, marketCapForRestructured,pieTextTopExisting,pieTextTopRestructured,tvCashVsEquityExisting, tvCashVsEquityRestructured;

    ArrayList<ModelHorizentalBarChart> modelHorizentalBarCharts = new ArrayList<>();
    private HorizontalChartView topTenExistingHoldings,topTenRestructuredHoldings;

    JSONArray jsonArray;
    StackedBarChart stackedBarChartExisting,stackedBarChartRestructured;
    /**
     * Remaining days and premium status are copied from the host at view creation, and together
     * they decide which layout is shown.
     */
    int remainDays;
    boolean isPremium;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // These values are read on each view creation, so a change in the host's values takes
        // effect the next time the view is rebuilt.
        remainDays=((GenerateActivity)getActivity()).getDays();
        isPremium=((GenerateActivity)getActivity()).isPremium();
        if (remainDays > 0) {
            if (isPremium) {
                // Charts are appended into the container in this layout, so the layout must
                // contain a LinearLayout with the id layout.
                view = inflater.inflate(R.layout.fragment_existing_and_restructured, container, false);
                linearLayout = view.findViewById(R.id.layout);

                // A single response array feeds every chart below, and each PSIUtils helper
                // receives the same array.
                jsonArray = ((GenerateActivity) getActivity()).getResponseFromActivity();
                pieMarketCapRestructured = new PieChartCustomView(getActivity());
                pieMarketCapExisting = new PieChartCustomView(getActivity());
                pieChartCustomTopFiveExisting=new PieChartCustomView(getActivity());
                pieChartCustomViewTopFiveRestructured=new PieChartCustomView(getActivity());
                marketCapForExisting = new GridViewText(getActivity());
                marketCapForRestructured = new GridViewText(getActivity());
                pieTextTopExisting=new GridViewText(getActivity());
                pieTextTopRestructured=new GridViewText(getActivity());
                stackedBarChartExisting=new StackedBarChart(getActivity());
                stackedBarChartRestructured=new StackedBarChart(getActivity());
                tvCashVsEquityExisting=new GridViewText(getActivity());
                tvCashVsEquityRestructured=new GridViewText(getActivity());

                // Chart data is set before the views are added. The order of the addView calls
                // below, not of these setup calls, decides what appears where.
                pieMarketCapRestructured.setupDataSet(PSIUtils.getBreakDownPieData(jsonArray));
                modelHorizentalBarCharts = PSIUtils.getRestructuredHorBarChartData(jsonArray);
                pieMarketCapExisting.setupDataSet(PSIUtils.getPieChartPortfolioBySectorData(jsonArray));
                pieChartCustomTopFiveExisting.setupDataSet(PSIUtils.getSectorBreakDownPie(jsonArray));
                pieChartCustomViewTopFiveRestructured.setupDataSet(PSIUtils.getSectorBreakDownPieByRestructured(jsonArray));
                stackedBarChartExisting.setStackedData(PSIUtils.getCashVsEquityExisting(jsonArray));
                stackedBarChartRestructured.setStackedData(PSIUtils.getCashVsEquityRestructured(jsonArray));
                // Each GridViewText serves as a caption and is added directly above the chart it
                // names.
                marketCapForExisting.setHeader("Breakdown by M'Cap for Existing Portfolio");
                marketCapForRestructured.setHeader("Breakdown by M'Cap for Restructured Portfolio");
                pieTextTopExisting.setHeader("Top 5 Sector Allocation for Existing Portfolio");
                pieTextTopRestructured.setHeader("Top 5 Sector Allocation for Restructured Portfolio");
                tvCashVsEquityExisting.setHeader("Cash vs Equity for Existing Portfolio");
                tvCashVsEquityRestructured.setHeader("Cash vs Equity for Restructured Portfolio");

                // Screen order runs market-cap pies, top-ten holdings bars, top-five sector pies,
                // then cash-versus-equity stacked bars. In each pair the existing portfolio comes
                // before the restructured one.
                linearLayout.addView(marketCapForExisting);
                linearLayout.addView(pieMarketCapExisting);
                linearLayout.addView(marketCapForRestructured);
                linearLayout.addView(pieMarketCapRestructured);
                // The horizontal charts take their data and title in the constructor rather than
                // through setters, so each is built at the point where it is added.
                topTenExistingHoldings = new HorizontalChartView(getActivity(), PSIUtils.getTopTenHoldingsData(jsonArray),"Top 10 Holdings for Existing Portfolio");
                linearLayout.addView(topTenExistingHoldings);
                topTenRestructuredHoldings = new HorizontalChartView(getActivity(), PSIUtils.getTopTenRestructuredData(jsonArray),"Top 10 holdings for Restructured Portfolio");
                linearLayout.addView(topTenRestructuredHoldings);
                linearLayout.addView(pieTextTopExisting);
                linearLayout.addView(pieChartCustomTopFiveExisting);
                linearLayout.addView(pieTextTopRestructured);
                linearLayout.addView(pieChartCustomViewTopFiveRestructured);
                linearLayout.addView(tvCashVsEquityExisting);
                linearLayout.addView(stackedBarChartExisting);
                linearLayout.addView(tvCashVsEquityRestructured);
                linearLayout.addView(stackedBarChartRestructured);
            }else {
                // Days remain but the user is not premium, so the user sees the same placeholder
                // image as an expired user.
                view = inflater.inflate(R.layout.layout_trading_basic, container, false);
                ImageView imageView=view.findViewById(R.id.iv_trading_basic);
                imageView.setImageResource(R.drawable.existing_basic);
            }
        } else {
            // No days remain, so the placeholder is shown whatever the premium status, and the
            // method returns early.
            view = inflater.inflate(R.layout.layout_trading_basic, container, false);
            ImageView imageView=view.findViewById(R.id.iv_trading_basic);
            imageView.setImageResource(R.drawable.existing_basic);
            return view;

        }
        return view;

    }
}
