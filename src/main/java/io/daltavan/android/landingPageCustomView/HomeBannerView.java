/*
 * A banner strip backed by HomeBannerAdapter. setupView inflates the layout and binds the adapter
 * to an empty list, and updateDataSet later passes the caller's list to the adapter's
 * updateAdapter. Until that call the strip has no items.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.HomeBannerAdapter;
import io.daltavan.android.model.SegmentColumnDetails;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends RelativeLayout {
   private HomeBannerAdapter adapter;
   private List<SegmentColumnDetails> segmentColumnDetails;
   public HomeBannerView(Context context) {
      super(context);
      setupView(context);
   }

   public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      setupView(context);
   }

   private void setupView(Context context) {
      inflate(context, R.layout.layout_home_banner_view, this);
      segmentColumnDetails = new ArrayList<>();
      adapter = new HomeBannerAdapter(context, segmentColumnDetails);
      MSIRecyclerView msiRecyclerView = findViewById(R.id.msiRecyclerView);
      msiRecyclerView.getRecyclerView().setAdapter(adapter);
   }

   public void updateDataSet(List<SegmentColumnDetails> segmentColumnDetails) {
      // The field now points at the caller's list itself, so later edits the caller makes are
      // visible through this reference.
      this.segmentColumnDetails = segmentColumnDetails;
      adapter.updateAdapter(segmentColumnDetails);
   }
}
