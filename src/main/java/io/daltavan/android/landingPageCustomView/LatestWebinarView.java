/*
 * A webinar section that stays hidden until it has data. setupViews inflates the layout, binds
 * LatestWebinarAdapter to an empty list and sets the view GONE. updateDataSet reveals the view and
 * forwards a non-empty list along with the isHome flag.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.LatestWebinarAdapter;
import io.daltavan.android.model.LatestWebinar;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class LatestWebinarView extends RelativeLayout {
    /**
     * Only the one-argument constructor stores the context here; the other constructors leave it
     * null.
     */
    private Context context;
    private LatestWebinarAdapter adapter;
    MSIRecyclerView recyclerView;

    public LatestWebinarView(Context context) {
        super(context);
        this.context = context;
        setupViews(context);
    }

    public LatestWebinarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public LatestWebinarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public LatestWebinarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.layout_latest_webinar_view, this);
        recyclerView = findViewById(R.id.msiRecyclerView);
        adapter = new LatestWebinarAdapter(context, new ArrayList<>());
        recyclerView.getRecyclerView().setAdapter(adapter);
        setVisibility(GONE);
    }

    public void updateDataSet(ArrayList<LatestWebinar> latestWebinarArrayList, boolean isHome) {
        // Null and empty lists are ignored, so visibility and items stay as before. Once shown,
        // the view is not hidden again by a later empty update.
        if (latestWebinarArrayList == null) {
            return;
        } else if (latestWebinarArrayList.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        adapter.updateAdapter(latestWebinarArrayList, isHome);
    }
}
