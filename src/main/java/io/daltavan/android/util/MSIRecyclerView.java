/*
 * Wraps a RecyclerView inflated from a layout and sets it up as a horizontal pager. Every
 * constructor runs setupViews, which adds a PeekingLinearLayoutManager, side spacing and a
 * PagerSnapHelper. Callers then reach the list through getRecyclerView to attach an adapter.
 */
package io.daltavan.android.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.privetix.portfoliosmithsdk.PeekingLinearLayoutManager;

import io.daltavan.android.R;

public class MSIRecyclerView extends ConstraintLayout {
    private RecyclerView recyclerView;

    public MSIRecyclerView(Context context) {
        super(context);
        setupViews(context);
    }

    public MSIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public MSIRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Inflating into this layout attaches the children here, so findViewById on the next line
        // can find the list.
        inflate(getContext(), R.layout.layout_msi_recycler_view, this);
        recyclerView = findViewById(R.id.recyclerView);

        PeekingLinearLayoutManager layoutManager = new PeekingLinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Arguments run top, left, right, bottom, so each item gets 4 dp on both sides and
        // neighbours sit 8 dp apart.
        recyclerView.addItemDecoration(new RVSpaceItemDecoration(PxToDp.dpToPx(0), PxToDp.dpToPx(4),
                PxToDp.dpToPx(4), PxToDp.dpToPx(0)));

        SnapHelper snapHelper = new PagerSnapHelper();
        // Flings settle on one item at a time.
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
