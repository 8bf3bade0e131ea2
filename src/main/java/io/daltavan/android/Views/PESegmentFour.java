/*
 * Inflates a get-started segment whose button starts the portfolio evaluation flow in the host
 * activity.
 */
package io.daltavan.android.Views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.activity.NewPortfolioEvaluationActivity;

import java.util.ArrayList;

public class PESegmentFour extends LinearLayout {

    private Button btnGetStarted;
    Context context;

    public PESegmentFour(Context context) {
        super(context);
        inflate(context, R.layout.layout_pesegment_four, this);
        this.context=context;
        btnGetStarted = (Button) findViewById(R.id.btnGetStarted);
        btnGetStarted.setOnClickListener((view) -> onClickGetStarted(view));

    }

    /**
     * The stored context must be a NewPortfolioEvaluationActivity; the flow starts with an empty
     * list and null, the same call the other segments make.
     */
    private void onClickGetStarted(View view) {
        ((NewPortfolioEvaluationActivity)context).launchPSISDK(new ArrayList<>(), null);
    }
}
