/*
 * Supplies the fragment for each report tab of a pager. Positions 0 to 7 map in order to trading
 * analysis, your portfolio, rating and ranking, sector analysis, fundamentals, performance,
 * recommendations, and existing versus restructured. The tab count is fixed at construction and
 * returned by getCount, so it decides how many of these positions the pager asks for. getItem
 * builds a new fragment on every call, and positions outside 0 to 7 yield null.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privetix.portfoliosmithsdk.Fragment.ExistingAndRestructuredFragment;
import com.privetix.portfoliosmithsdk.Fragment.FundamentalFragment;
import com.privetix.portfoliosmithsdk.Fragment.PerformanceFragment;
import com.privetix.portfoliosmithsdk.Fragment.RatingAndRankingFragment;
import com.privetix.portfoliosmithsdk.Fragment.RecommendationsFragment;
import com.privetix.portfoliosmithsdk.Fragment.SectorAnalysisFragment;
import com.privetix.portfoliosmithsdk.Fragment.TradingAnalysisFragment;
import com.privetix.portfoliosmithsdk.Fragment.YourPortfolioFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    Context context;
    /**
     * The number of pages reported to the pager, set once by the constructor.
     */
    int totalTabs;


    public ViewPagerAdapter(Context c, FragmentManager fragmentManager, int countTab) {
        super(fragmentManager);
        this.context = c;
        this.totalTabs = countTab;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new TradingAnalysisFragment();
            case 1:
                return new YourPortfolioFragment();
            case 2:
                return new RatingAndRankingFragment();
            case 3:
                return new SectorAnalysisFragment();
            case 4:
                return new FundamentalFragment();
            case 5:
                return new PerformanceFragment();
            case 6:
                return new RecommendationsFragment();
            case 7:
                return new ExistingAndRestructuredFragment();
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
