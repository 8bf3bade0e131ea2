/*
 * Provides three fragment pages for a ViewPager2: subscription at position 0, evaluation at 1 and
 * report at 2, creating a new fragment on each call.
 */
package io.daltavan.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import io.daltavan.android.Fragment.EvaluatePortfolioFragment;
import io.daltavan.android.Fragment.PortfolioReportFragment;
import io.daltavan.android.Fragment.PortfolioSubscriptionFragment;

public class ViewPagerTwoAdapter extends FragmentStateAdapter {

    public ViewPagerTwoAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {

        // Any position other than 0 or 1 yields the report fragment; with the count fixed at 3,
        // that is only position 2.
        switch (position) {
            case 0:
                return new PortfolioSubscriptionFragment();
            case 1:
                return new EvaluatePortfolioFragment();
            default:
                return new PortfolioReportFragment();
        }
    }

    @Override
    public int getItemCount() {
        // This count must stay in step with the cases in createFragment.
        return 3;
    }
}
