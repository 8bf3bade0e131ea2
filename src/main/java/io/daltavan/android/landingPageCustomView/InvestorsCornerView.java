/*
 * A section that stays hidden until it has data. setupViews inflates the layout, binds
 * InvestorsCornerAdapter to an empty list and sets the view GONE. updateDataSet reveals the view
 * and forwards a non-empty list along with the premium-page flag.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.InvestorsCornerAdapter;
import io.daltavan.android.model.InvestorsCorner;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class InvestorsCornerView extends RelativeLayout {
    private InvestorsCornerAdapter adapter;


    public InvestorsCornerView(Context context) {
        super(context);
        setupViews(context);
    }

    public InvestorsCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public InvestorsCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public InvestorsCornerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.layout_investors_corner_view, this);
        MSIRecyclerView recyclerView = findViewById(R.id.msiRecyclerView);
        adapter = new InvestorsCornerAdapter(context, new ArrayList<>());
        recyclerView.getRecyclerView().setAdapter(adapter);
        setVisibility(GONE);
    }

    public void updateDataSet(ArrayList<InvestorsCorner> investorsCorners, boolean isPremiumPage) {
        // A null or empty list returns early and leaves visibility and adapter contents as they
        // were. A view already shown by an earlier call therefore stays shown with its old items.
        if (investorsCorners == null)
            return;
        else if (investorsCorners.size() == 0)
            return;
        this.setVisibility(VISIBLE);
        // The isPremiumPage flag is passed to the adapter unchanged.
        adapter.updateAdapter(investorsCorners, isPremiumPage);
    }

}
