/*
 * Builds the performance tab from the JSON response held by the hosting GenerateActivity.
 * onCreateView reads that array, the remaining-days count and the premium flag from the host. It
 * then creates each table, grid and chart view, fills it through its own PSIUtils extractor, and
 * appends it under a GridViewText header to the layout_performance container in a fixed order. The
 * annual and quarterly return charts are always built and filled, but they are attached only when
 * the user has days left and is premium. The host must be a GenerateActivity, because every read
 * casts getActivity() to it.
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
import com.privetix.portfoliosmithsdk.customview.AnnualGroupBarChart;
import com.privetix.portfoliosmithsdk.customview.GridViewTable;
import com.privetix.portfoliosmithsdk.customview.GridViewText;
import com.privetix.portfoliosmithsdk.customview.QuarterlyReturnView;
import com.privetix.portfoliosmithsdk.customview.TableViewPerformace;
import com.privetix.portfoliosmithsdk.model.ModelTableView;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class PerformanceFragment extends Fragment {

    /**
     * Vertical container from fragment_performance. Every view below is appended to it, so the
     * order of the addView calls is the order on screen.
     */
    LinearLayout linearLayout;
    /**
     * Each TableViewPerformace is filled once through setTableData with one PSIUtils extractor and
     * is shown below the header of its section.
     */
    TableViewPerformace tableViewBestWinners;

    TableViewPerformace bestExclussion;
    TableViewPerformace tableViewWorstExclusions;
    TableViewPerformace tableViewWorstLosser;

    /**
     * Charts for the premium-only section. They are created and filled on every call, yet they
     * reach the layout only when the gate at the end of onCreateView passes.
     */
    AnnualGroupBarChart annualGroupBarChart;
    QuarterlyReturnView quarterlyReturnView;

    /**
     * Grid tables filled through setupViews, with the second argument false for all four.
     */
    GridViewTable gridViewTablePortfolio;
    GridViewTable gridViewTableReturn;
    GridViewTable gridViewTableRatios;
    GridViewTable gridViewTableVolatility;

    /**
     * Section headers. Each gets its label through setHeaderLeft and is added directly above its
     * body view.
     */
    GridViewText textBestWinners;
    GridViewText textBestExclusion;
    GridViewText textWorstExclusions;
    GridViewText textWorstLosser;
    GridViewText textAnnualReturn;
    GridViewText textQuarterlyReturn;
    GridViewText tvYourPortfolio;
    GridViewText tvReturn;
    GridViewText tvRatios;
    GridViewText tvVolatility;


    /**
     * Json array coming from GenerateActivity
     */
    JSONArray jsonArray;
    /**
     * Copied from GenerateActivity.getDays(). Together with isPremium it decides whether the
     * return charts are attached, and a count of zero or less hides them.
     */
    int remainDays;
    boolean isPremium;
    ArrayList<ModelTableView> modelTableViews;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_performance, container, false);
        linearLayout = rootView.findViewById(R.id.layout_performance);
        modelTableViews = new ArrayList<>();

        /**
         * Get the data
         * */
        jsonArray = ((GenerateActivity) getActivity()).getResponseFromActivity();
        // Each value comes from casting getActivity() to GenerateActivity, so any other host
        // throws ClassCastException. Every view below is constructed with that same activity as
        // its context.
        remainDays = ((GenerateActivity) getActivity()).getDays();
        isPremium = ((GenerateActivity) getActivity()).isPremium();
        tableViewBestWinners = new TableViewPerformace(getActivity());
        textBestWinners = new GridViewText(getActivity());

        textBestExclusion = new GridViewText(getActivity());
        bestExclussion = new TableViewPerformace(getActivity());

        tableViewWorstExclusions = new TableViewPerformace(getActivity());
        textWorstExclusions = new GridViewText(getActivity());

        tableViewWorstLosser = new TableViewPerformace(getActivity());
        textWorstLosser = new GridViewText(getActivity());

        annualGroupBarChart = new AnnualGroupBarChart(getActivity());
        textAnnualReturn = new GridViewText(getActivity());

        textQuarterlyReturn = new GridViewText(getActivity());
        quarterlyReturnView = new QuarterlyReturnView(getActivity());

        tvYourPortfolio = new GridViewText(getActivity());
        gridViewTablePortfolio = new GridViewTable(getActivity());

        tvReturn = new GridViewText(getActivity());
        gridViewTableReturn = new GridViewTable(getActivity());

        tvRatios = new GridViewText(getActivity());
        gridViewTableRatios = new GridViewTable(getActivity());

        tvVolatility = new GridViewText(getActivity());
        gridViewTableVolatility = new GridViewTable(getActivity());

        // Every extractor receives the whole response array and returns the data for one section,
        // so adding a section means adding one more extractor call on jsonArray.
        tableViewBestWinners.setTableData(PSIUtils.getTableViewBestWinners(jsonArray));
        bestExclussion.setTableData(PSIUtils.getTableViewBestExclussion(jsonArray));
        tableViewWorstExclusions.setTableData(PSIUtils.getTableViewWorstExclusions(jsonArray));
        tableViewWorstLosser.setTableData(PSIUtils.getTableViewWorstLooser(jsonArray));

        annualGroupBarChart.setAnnualReturnData(PSIUtils.getAnnualReturn(jsonArray));
        quarterlyReturnView.setQuarterlyReturnData(PSIUtils.getQuarterlyReturn(jsonArray));

        // false is passed for all four grids here. RecommendationsFragment is the one place in
        // these fragments that passes true, together with a click callback.
        gridViewTablePortfolio.setupViews(PSIUtils.getYourPortfolioData(jsonArray), false);
        gridViewTableReturn.setupViews(PSIUtils.getPortfolioReturns(jsonArray), false);
        gridViewTableRatios.setupViews(PSIUtils.getRatios(jsonArray), false);
        gridViewTableVolatility.setupViews(PSIUtils.getVolatility(jsonArray), false);

        textBestWinners.setHeaderLeft("Best Winners");
        textBestExclusion.setHeaderLeft("Best Exclusions");
        textWorstLosser.setHeaderLeft("Worst Losers");
        textWorstExclusions.setHeaderLeft("Worst Exclusions");
        textAnnualReturn.setHeaderLeft("Annual Returns");
        textQuarterlyReturn.setHeaderLeft("Quarterly Returns");
        tvYourPortfolio.setHeaderLeft("Your Portfolio");
        tvReturn.setHeaderLeft("Returns");
        tvRatios.setHeaderLeft("Ratios");
        tvVolatility.setHeaderLeft("Volatility");

        // The order on screen is best winners, best exclusions, worst losers, worst exclusions,
        // then portfolio, returns, ratios and volatility. Worst losers are shown before worst
        // exclusions even though they are filled in the opposite order.
        linearLayout.addView(textBestWinners);
        linearLayout.addView(tableViewBestWinners);
        linearLayout.addView(textBestExclusion);
        linearLayout.addView(bestExclussion);
        linearLayout.addView(textWorstLosser);
        linearLayout.addView(tableViewWorstLosser);
        linearLayout.addView(textWorstExclusions);
        linearLayout.addView(tableViewWorstExclusions);
        linearLayout.addView(tvYourPortfolio);
        linearLayout.addView(gridViewTablePortfolio);
        linearLayout.addView(tvReturn);
        linearLayout.addView(gridViewTableReturn);
        linearLayout.addView(tvRatios);
        linearLayout.addView(gridViewTableRatios);
        linearLayout.addView(tvVolatility);
        linearLayout.addView(gridViewTableVolatility);
        // Both conditions are required. For example, 0 days with premium or 5 days without premium
        // leaves the charts off, while 5 days with premium appends both chart sections after the
        // volatility grid.
        if (remainDays > 0 && isPremium) {
            linearLayout.addView(textAnnualReturn);
            linearLayout.addView(annualGroupBarChart);
            linearLayout.addView(textQuarterlyReturn);
            linearLayout.addView(quarterlyReturnView);
        }

        return rootView;
    }


}
