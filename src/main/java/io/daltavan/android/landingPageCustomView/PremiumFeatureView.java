/*
 * Hosts a premium-feature list inside a scrolling list view. The adapter is created empty when the
 * layout is inflated and receives its rows later through updateDataSet.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.NewPremiumFeatureAdapter;
import io.daltavan.android.model.SegmentColumnDetails;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PremiumFeatureView extends LinearLayout {

    ImageView ivPrev,ivNext;
    private List<SegmentColumnDetails> segmentColumnDetails = new ArrayList<>();
    NewPremiumFeatureAdapter newPremiumFeatureAdapter;
     public PremiumFeatureView(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
        setupView(context);
    }

    public PremiumFeatureView(Context context) {
        super(context);
        setupView(context);
    }

    private void setupView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.new_layout_premium_feature, this);
        // segmentColumnDetails is still empty at this point. Rows reach the adapter only through
        // updateDataSet.
        newPremiumFeatureAdapter = new NewPremiumFeatureAdapter(context,segmentColumnDetails);
        MSIRecyclerView msiRecyclerView = (MSIRecyclerView) findViewById(R.id.recycler_view_premium);
        // Attaches the adapter to the inner RecyclerView of the MSIRecyclerView wrapper.
        msiRecyclerView.getRecyclerView().setAdapter(newPremiumFeatureAdapter);
    }
    /**
     * Hands the new list to the adapter's updateAdapter and also keeps it in the field, so the
     * field and the adapter refer to the same list from then on.
     */
    public void updateDataSet(List<SegmentColumnDetails> segmentColumnDetails) {
        this.segmentColumnDetails = segmentColumnDetails;
        newPremiumFeatureAdapter.updateAdapter(segmentColumnDetails);
    }


}
