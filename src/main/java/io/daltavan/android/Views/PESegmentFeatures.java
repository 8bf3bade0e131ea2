/*
 * Shows the feature list of the portfolio evaluation offer and a purchase button that routes the
 * user by state. A logged-out user goes to the login screen and the host closes. Otherwise the
 * button shows progress and asks the server for the risk profile status. The reply leads to the
 * risk profile form, the payment screen, or straight into the evaluation flow. The host must be a
 * NewPortfolioEvaluationActivity, which supplies the progress, premium and launch calls, and
 * UpdateText sets the button label from the remaining access count.
 */
package io.daltavan.android.Views;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.LoginManager;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.activity.LoginActivity;
import io.daltavan.android.activity.NewPortfolioEvaluationActivity;
import io.daltavan.android.activity.PsiPaymentActivity;
import io.daltavan.android.activity.RiskProfileActivity;
import io.daltavan.android.adapter.NewFeatureAdapter;
import io.daltavan.android.model.BillishData;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.ServerOperations;

import java.util.ArrayList;

public class PESegmentFeatures extends LinearLayout {

    private ArrayList<BillishData> featuresData = new ArrayList<>();
    private RecyclerView recyclerViewFeature;
    private NewFeatureAdapter newFeatureAdapter;
    private Button btnRenew;

    public PESegmentFeatures(Context context) {
        super(context);
        inflate(context, R.layout.layout_pesegment_feature, this);

        recyclerViewFeature = (RecyclerView) findViewById(R.id.recyclerView_feature);
        btnRenew = (Button) findViewById(R.id.btn_purchase);
        // Titles are fixed English strings rather than resources and appear in the order added.
        featuresData.add(new BillishData("Portfolio Performance"));
        featuresData.add(new BillishData("Proprietary Rating & Rankings"));
        featuresData.add(new BillishData("CAN SLIM Score"));
        featuresData.add(new BillishData("Fundamental Data"));
        featuresData.add(new BillishData("Sector Analysis & Style Diversification"));
        featuresData.add(new BillishData("Performance"));
        featuresData.add(new BillishData("Best Winners/ Worst Losers"));
        featuresData.add(new BillishData("Best / Worst exclusions"));
        featuresData.add(new BillishData("Recommendations"));
        featuresData.add(new BillishData("Existing vs. Restructured portfolio"));
        featuresData.add(new BillishData("Trading Analysis"));
        featuresData.add(new BillishData("Reports"));
        featuresData.add(new BillishData("Pricing"));

        newFeatureAdapter = new NewFeatureAdapter(context, featuresData);
        recyclerViewFeature.setAdapter(newFeatureAdapter);
        recyclerViewFeature.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        btnRenew.setOnClickListener((v) -> {
            // These two lines only log; the branch below calls isLogin again for the decision.
            MSILog.d("TAG", "isLoggedIn: " + LoginManager.getInstance().isLogin(context));
            MSILog.d("TAG", "MS Auth: " + Utils.getAuth(context));
            if (!LoginManager.getInstance().isLogin(context)) {
                context.startActivity(new Intent(context, LoginActivity.class));
                ((NewPortfolioEvaluationActivity) getContext()).finish();
            } else {
                ((NewPortfolioEvaluationActivity) getContext()).showProgress();

                // The callback hides the progress indicator before anything else, so every reply
                // clears it. status is cast to Boolean, and false sends the user to
                // RiskProfileActivity before any payment step.
                ServerOperations.getRiskProfileStatus(Utils.getDeviceId(context), Utils.getUserAuthCookie(context), (result, status) -> {
                    ((NewPortfolioEvaluationActivity) getContext()).hideProgress();
                    if (!((Boolean) status)) {
                        context.startActivity(new Intent(context, RiskProfileActivity.class));
                    } else {
                        // With a true status, non-premium users go to PsiPaymentActivity and
                        // premium users start the evaluation with an empty list and null.
                        if (!((NewPortfolioEvaluationActivity) getContext()).isPremium()) {
                            context.startActivity(new Intent(context, PsiPaymentActivity.class));
                        } else {
                            ((NewPortfolioEvaluationActivity) getContext()).launchPSISDK(new ArrayList<>(), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Example: accessLeft 3 gives "Renew now"; 0 or any negative value gives "Purchase now".
     */
    public void UpdateText(int accessLeft) {
        if (accessLeft > 0) {
            btnRenew.setText("Renew now");
        } else {
            btnRenew.setText("Purchase now");
        }
    }
}
