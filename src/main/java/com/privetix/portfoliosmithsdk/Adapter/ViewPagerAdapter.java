package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;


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
        // INTERIM until the report tabs (issue 9) compile: the eight fragments of positions 0-7
        // (TradingAnalysis, YourPortfolio, RatingAndRanking, SectorAnalysis, Fundamental,
        // Performance, Recommendations, ExistingAndRestructured) come back with them; until then
        // each page is blank.
        return new Fragment();
    }

    /**
     * The count comes from the constructor, not from the number of cases above.
     */
    @Override
    public int getCount() {
        return totalTabs;
    }
}
