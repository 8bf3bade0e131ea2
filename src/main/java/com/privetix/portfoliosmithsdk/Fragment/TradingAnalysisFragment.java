/*
 * Builds the trading-analysis tab. With days left and premium, it stacks an overall portfolio
 * status view, four score-card views and good and bad portfolio lists, each filled from the host's
 * response through PSIUtils. In every other case it inflates layout_trading_basic and builds no
 * views. onCreateView stores isPremium, which onConfigurationChanged later reads to decide whether
 * the four score-card views rebuild their adapters. The host must be a GenerateActivity for the
 * casts to succeed.
 */
package com.privetix.portfoliosmithsdk.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.privetix.portfoliosmithsdk.Activity.GenerateActivity;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.customview.PortfolioBad;
import com.privetix.portfoliosmithsdk.customview.PortfolioGood;
import com.privetix.portfoliosmithsdk.customview.PortfolioStatus;
import com.privetix.portfoliosmithsdk.customview.PortfolioStatusBehavioural;
import com.privetix.portfoliosmithsdk.customview.PortfolioStatusFundamental;
import com.privetix.portfoliosmithsdk.customview.PortfolioStatusPerformance;
import com.privetix.portfoliosmithsdk.customview.PortfolioStatusTechnicals;
import com.privetix.portfoliosmithsdk.customview.TradingBasic;
import com.privetix.portfoliosmithsdk.model.ModelBadPortfolio;
import com.privetix.portfoliosmithsdk.model.ModelGoodPortfolio;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class TradingAnalysisFragment extends Fragment {

    private static final String TAG = "TradingAnalysisFragment";
    LinearLayout linearLayout;
    /**
     * Both lists start empty and are replaced by the PSIUtils results in the premium branch, so
     * outside that branch they stay empty.
     */
    ArrayList<ModelGoodPortfolio> modelGoodPortfolios = new ArrayList<>();
    ArrayList<ModelBadPortfolio> modelBadPortfolios = new ArrayList<>();


    /**
     * Json array that coming from GenerateActivity
     */
    JSONArray jsonArray;
    /**
     * Both values are set from the host in onCreateView. Only isPremium, not remainDays, later
     * gates the adapter refresh.
     */
    int remainDays;
    boolean isPremium;

    /**
     * These view fields stay null unless the premium branch of onCreateView runs.
     */
    PortfolioStatus portfolioStatus;
    PortfolioStatusPerformance portfolioStatusPerformance;
    PortfolioStatusBehavioural portfolioStatusBehavioural;
    PortfolioStatusFundamental portfolioStatusFundamental;
    PortfolioStatusTechnicals portfolioStatusTechnicals;
    PortfolioGood portfolioGood;
    PortfolioBad portfolioBad;
    TradingBasic tradingBasic;
    NestedScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;

        // The response is fetched before the gate, unlike in RecommendationsFragment, which
        // fetches it only in the premium branch.
        jsonArray = ((GenerateActivity) getActivity()).getResponseFromActivity();
        remainDays = ((GenerateActivity) getActivity()).getDays();
        isPremium = ((GenerateActivity) getActivity()).isPremium();
        if (remainDays > 0) {
            if (isPremium) {
                // The container in fragment_one receives the seven views in the order they are
                // added below, with the status view first.
                view = inflater.inflate(R.layout.fragment_one, container, false);
                linearLayout = view.findViewById(R.id.layout);
                portfolioStatus = new PortfolioStatus(getActivity());
                portfolioStatusPerformance = new PortfolioStatusPerformance(getActivity());
                portfolioStatusBehavioural = new PortfolioStatusBehavioural(getActivity());
                portfolioStatusFundamental = new PortfolioStatusFundamental(getActivity());
                portfolioStatusTechnicals = new PortfolioStatusTechnicals(getActivity());
                portfolioGood = new PortfolioGood(getActivity());
                portfolioBad = new PortfolioBad(getActivity());

                // pass json array to different views
                portfolioStatus.updatePortfolioStatus(jsonArray);
                // portfolioStatus takes the whole array, while each score-card view receives a
                // data set extracted for its own category.
                portfolioStatusPerformance.updateDataSet(PSIUtils.getScoreCardDataofPerformance(jsonArray));
                portfolioStatusBehavioural.updateDataSet(PSIUtils.getScoreCardDataOfBehavioural(jsonArray));
                portfolioStatusFundamental.updateDataSet(PSIUtils.getScoreCardDataOfFundamental(jsonArray));
                portfolioStatusTechnicals.updateDataSet(PSIUtils.getScoreCardDataOfTechnical(jsonArray));
                // Good entries come from getGoodPortfolio and bad ones from getBadPortFolio.
                modelGoodPortfolios = PSIUtils.getGoodPortfolio(jsonArray);
                modelBadPortfolios = PSIUtils.getBadPortFolio(jsonArray);
                // The lists are kept in the fields as well as handed to the views.
                portfolioGood.updateDataSet(modelGoodPortfolios);
                portfolioBad.updateDataSet(modelBadPortfolios);

                // Add views to linear layout
                linearLayout.addView(portfolioStatus);
                linearLayout.addView(portfolioStatusPerformance);
                linearLayout.addView(portfolioStatusBehavioural);
                linearLayout.addView(portfolioStatusFundamental);
                linearLayout.addView(portfolioStatusTechnicals);
                linearLayout.addView(portfolioGood);
                linearLayout.addView(portfolioBad);
            } else {
                // Non-premium users and users with no days left get the same basic layout, and no
                // views are built for them.
                view = inflater.inflate(R.layout.layout_trading_basic, container, false);
            }
        } else {
            view = inflater.inflate(R.layout.layout_trading_basic, container, false);
        }
        return view;
    }

    /**
     * Refreshes the score card adapters when the orientation changes
     */

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The refresh is gated on isPremium alone, so with premium but no days left the score-card
        // fields are still null. Any exception thrown during the refresh is caught and its stack
        // trace printed, so the fragment keeps running.
        if (isPremium) {
            try {
                // The new orientation value is logged through PSILog, and then the four score-card
                // adapters are refreshed in a fixed order.
                PSILog.d(TAG, "Device orientation changes: " + newConfig.orientation);
                portfolioStatusPerformance.updateAdapter();
                portfolioStatusBehavioural.updateAdapter();
                portfolioStatusFundamental.updateAdapter();
                portfolioStatusTechnicals.updateAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
