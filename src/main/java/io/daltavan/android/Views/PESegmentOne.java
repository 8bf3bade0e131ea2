/*
 * Inflates the first evaluation segment, whose button starts the evaluation flow in the host
 * activity. The host can relabel that button from login state and remaining access.
 */
package io.daltavan.android.Views;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import io.daltavan.android.LoginManager;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.activity.NewPortfolioEvaluationActivity;

import java.util.ArrayList;

public class PESegmentOne extends LinearLayout {


    Context context;
    private Button btnEvaluate;
    private AppCompatImageView imageView;

    public PESegmentOne(Context context) {
        super(context);
        inflate(context, R.layout.layout_pesegment_one, this);
        this.context=context;

        imageView = (AppCompatImageView)findViewById(R.id.ivFirstCardView);
        btnEvaluate = (Button) findViewById(R.id.btnEvaluatePort);

        // The return value is discarded, so only a side effect of the call can matter here.
        Utils.getDefaultMemberId(context);
        btnEvaluate.setOnClickListener((v) -> {
            ((NewPortfolioEvaluationActivity)context).launchPSISDK(new ArrayList<>(), null);
        });

    }

    /**
     * Logged-out users see the free label whatever accessLeft is. For logged-in users, 2 gives the
     * paid label and 0 or less gives the free one. Both free labels begin with a space.
     */
    public void updateUI(int accessLeft) {
        if(!LoginManager.getInstance().isLogin(context)){
            btnEvaluate.setText(" Evaluate your Portfolio For Free");
            return;
        }
        if(accessLeft > 0){
            btnEvaluate.setText("Evaluate your portfolio");
        }else{
            btnEvaluate.setText(" Evaluate your Portfolio For Free");
        }
    }
}
