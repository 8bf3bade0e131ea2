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

/**
 * Maps tab positions 0 to 7 to the analysis fragments in a fixed order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    Context context;
    int totalTabs;


    public ViewPagerAdapter(Context c, FragmentManager fragmentManager, int countTab) {
        super(fragmentManager);
        this.context = c;
        this.totalTabs = countTab;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each position; FragmentPagerAdapter calls this only when
        // it holds no fragment for that position.
        switch (position){
            case 0:
                TradingAnalysisFragment tabFragment1 = new TradingAnalysisFragment();
                return tabFragment1;
            case 1:
                YourPortfolioFragment tabFragment2 = new YourPortfolioFragment();
                return tabFragment2;
            case 2:
                RatingAndRankingFragment tabFragment3 = new RatingAndRankingFragment();
                return tabFragment3;
            case 3:
                SectorAnalysisFragment tabFragment4 = new SectorAnalysisFragment();
                return tabFragment4;
            case 4:
                FundamentalFragment tabFragment5 = new FundamentalFragment();
                return tabFragment5;
            case 5:
                PerformanceFragment tabFragment6 = new PerformanceFragment();
                return tabFragment6;
            case 6:
                RecommendationsFragment tabFragment7 = new RecommendationsFragment();
                return tabFragment7;
            case 7:
                ExistingAndRestructuredFragment tabFragment8 = new ExistingAndRestructuredFragment();
                return tabFragment8;
            // Positions above 7 return null, which the pager cannot attach, so the tab count
            // passed in must not exceed 8.
            default:
                return null;
        }

    }

    /**
     * The count comes from the constructor, not from the number of cases above.
     */
    @Override
    public int getCount() {
        return totalTabs;
    }
}
