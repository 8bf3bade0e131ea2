/*
 * Presents the portfolio evaluation landing page as a fixed stack of segment views and launches
 * the PSISdk flow. On creation it fetches the member's portfolio subscription; the response
 * updates two segments and is read back later through getSubscriptionData. Each launch first
 * fetches a PSI token behind a progress dialog. It then starts the SDK either without credentials
 * or with the token, usage figures, member id, premium flag and any portfolio list or id. As the
 * SDK callback it returns report data to the caller as the activity result, and it refetches the
 * subscription after an update.
 */
package io.daltavan.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.privetix.portfoliosmithsdk.Interface.PSICallback;
import com.privetix.portfoliosmithsdk.PSISdk;

import io.daltavan.android.LoginManager;
import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.Views.PESegmentFAQ;
import io.daltavan.android.Views.PESegmentFeatures;
import io.daltavan.android.Views.PESegmentFive;
import io.daltavan.android.Views.PESegmentFour;
import io.daltavan.android.Views.PESegmentOne;
import io.daltavan.android.Views.PESegmentSampleReport;
import io.daltavan.android.Views.PESegmentSix;
import io.daltavan.android.Views.PESegmentThree;
import io.daltavan.android.Views.PESegmentTwo;
import io.daltavan.android.model.PortfolioSubscriptionModel;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.ServerOperations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class NewPortfolioEvaluationActivity extends AppCompatActivity implements PSICallback {
    private PESegmentFeatures peSegmentFeatures;
    private PESegmentOne peSegmentOne;
    private Context context;
    private NestedScrollView nestedScrollView;
    private String portfolioId;
    private ProgressDialog progressDialog;
    private PortfolioSubscriptionModel subscriptionData;
    private ArrayList<HashMap<String, String>> psiData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_portfolio_evaluation);
        LinearLayout llLayout = findViewById(R.id.llLayout);
        Button btnGetStarted = findViewById(R.id.btnGetStarted);
        ImageView btnBack = findViewById(R.id.toolbarBackBtn);
        ImageView btnHome = findViewById(R.id.toolbar_logo);
        nestedScrollView = findViewById(R.id.nested_scroll);
        context = NewPortfolioEvaluationActivity.this;

        peSegmentOne = new PESegmentOne(context);
        PESegmentTwo peSegmentTwo = new PESegmentTwo(context);
        PESegmentThree peSegmentThree = new PESegmentThree(context);
        PESegmentFour peSegmentFour = new PESegmentFour(context);
        PESegmentFive peSegmentFive = new PESegmentFive(context);
        PESegmentSix peSegmentSix = new PESegmentSix(context);
        peSegmentFeatures = new PESegmentFeatures(context);
        PESegmentSampleReport peSegmentSampleReport = new PESegmentSampleReport(context);
        PESegmentFAQ peSegmentFAQ = new PESegmentFAQ(context);

        // Segments appear on screen in the order they are added here.
        llLayout.addView(peSegmentOne);
        llLayout.addView(peSegmentTwo);
        llLayout.addView(peSegmentThree);
        llLayout.addView(peSegmentFour);
        llLayout.addView(peSegmentFive);
        llLayout.addView(peSegmentSix);
        llLayout.addView(peSegmentFeatures);
        llLayout.addView(peSegmentSampleReport);
        llLayout.addView(peSegmentFAQ);
        // Started after the segments exist because the response callback writes into
        // peSegmentFeatures and peSegmentOne.
        setupDataSet();

        btnHome.setOnClickListener(v -> {
            Intent intent = new Intent(NewPortfolioEvaluationActivity.this, MainActivity.class);
            startActivity(intent);
        });

        btnBack.setOnClickListener(v -> onBackPressed());

        // Get Started always launches with an empty portfolio list and no portfolio id.
        btnGetStarted.setOnClickListener(v -> launchPSISDK(new ArrayList<HashMap<String, String>>(),null));
        // The two extras are checked separately, so an intent that carries both a non-empty
        // psidata list and a portfolioId starts two launches, each with its own token request and
        // progress dialog.
        if(getIntent().getExtras()!=null){
            ArrayList<HashMap<String,String>> psidataPortfolio = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("psidata");
            portfolioId = getIntent().getStringExtra("portfolioId");
            Log.d("TAG", "in get intent mainActivity outside "+psidataPortfolio);
            Log.d("TAG", "in get intent   "+portfolioId);
            if (psidataPortfolio != null && !psidataPortfolio.isEmpty()) {
                launchPSISDK(psidataPortfolio,null);
                Log.d("TAG", "in get intent mainActivity "+psidataPortfolio);
            }
            if(portfolioId!=null){
                launchPSISDK(new ArrayList<HashMap<String, String>>(),portfolioId);
            }
        }

    }
    /**
     * A member id of 0 is sent as -1, and a missing auth cookie is replaced with a fixed
     * placeholder value, so the request is always made.
     */
    private void setupDataSet() {
        int memberId = Utils.getMemberId(NewPortfolioEvaluationActivity.this);
        if (memberId == 0) memberId = -1;

        String authHeader = Utils.getUserAuthCookie(NewPortfolioEvaluationActivity.this);
        if (authHeader == null)
            authHeader = "0000+MarketSmithINDUID-0000000000000+MarketSmithINDUID-0000000000000";
        fetchSubscriptionData("" + memberId, authHeader);
    }

    public PortfolioSubscriptionModel getSubscriptionData() {

        // A missing model, or one with no expiry date, is replaced by a zero-usage default. That
        // makes the usage counts 0 and isPremium false until real data arrives.
        if (subscriptionData == null || subscriptionData.getExpiryDate() == null) {
            subscriptionData = new PortfolioSubscriptionModel("", 0, 0, "", new ArrayList<>());
        }
        return subscriptionData;
    }

    /**
     * The progress dialog is hidden once the token response arrives, before the SDK is started. A
     * null response shows the server message as a toast instead.
     */
    public void launchPSISDK(ArrayList<HashMap<String, String>> psiList,String portfolioId) {

        showProgress();

        ServerOperations.getPsiToken((message, response) -> {
                    if (response != null) {
                        hideProgress();
                        String privateToken = response.toString();
                        try {
                            // Users who are not logged in get the SDK without token, usage or
                            // member details.
                            if (!LoginManager.getInstance().isLogin(context)) {
                                PSISdk.launchPsiSdk(NewPortfolioEvaluationActivity.this);
                            } else {
                                // The two logged-in branches pass the same arguments except for
                                // the portfolio id. The token is sent with a Basic prefix.
                                if (portfolioId != null) {
                                    PSISdk.launchPsiSdk(NewPortfolioEvaluationActivity.this,"Basic " + privateToken,
                                            getSubscriptionData().getTotalUsage(),
                                            getSubscriptionData().getRemainingUsage(),
                                            ""+Utils.getDefaultMemberId(context),
                                            isPremium(), Utils.getDefaultAuth(context),psiList,portfolioId);
                                } else {
                                    MSILog.d("TAG", "data is in NewPortfolioActivtity: " + getSubscriptionData().getTotalUsage() + "  " + getSubscriptionData().getRemainingUsage() + " is Premium: " + isPremium());

                                    PSISdk.launchPsiSdk(NewPortfolioEvaluationActivity.this,"Basic " + privateToken,
                                            getSubscriptionData().getTotalUsage(),
                                            getSubscriptionData().getRemainingUsage(),
                                            ""+Utils.getDefaultMemberId(context),
                                            isPremium(), Utils.getDefaultAuth(context),psiList,null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                        }


                    }else {
                        hideProgress();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
            });
    }

    /**
     * Premium means any non-zero remaining usage, so a negative count also counts as premium. Any
     * exception yields false.
     */
    public boolean isPremium() {
        try {
            return getSubscriptionData().getRemainingUsage() != 0;
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return false;

    }

    public void showProgress() {

        // Each call creates a new dialog and overwrites the field, so hideProgress only dismisses
        // the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * On failure nothing is shown to the user; subscriptionData keeps its previous value and the
     * segments keep their text.
     */
    private void fetchSubscriptionData(String memberId, String authHeader) {
        ServerOperations.getPortfolioSubscription(memberId, authHeader, (message, response) -> {
            if (response != null) {
                try {
                    subscriptionData = (PortfolioSubscriptionModel) response;
                    // Both segments are given the remaining usage count from the same response.
                    peSegmentFeatures.UpdateText(subscriptionData.getRemainingUsage());
                    peSegmentOne.updateUI(subscriptionData.getRemainingUsage());
                } catch (Exception e) {
                    MSILog.d("TAG", "exception:" + e.getLocalizedMessage());
                }

            }

        });
    }
    @Override
    public void getPsiData(String result, Set<String> savedPortfolioIds) {

    }

    @Override
    public void getPsiReportData(ArrayList<HashMap<String, String>> psiListData) {
        Intent intent = new Intent();
        intent.putExtra("psidata", psiListData);
        Log.d("TAG", "psi data in getpsi report "+psiListData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateSubscription(String psiPur, String jsonString, String org_Id) {
        String s3BucketUrl = "https://storage.googleapis.com/psi-evaluation-archive/" + org_Id;
        ServerOperations.getSubscriptionUpdate(psiPur, org_Id, s3BucketUrl, jsonString, (message, response) -> setupDataSet());
    }

    public void clearPsiData() {
        // Only this method touches psiData after it is initialised; it sets the field to null.
        psiData = null;
        Log.d("TAG", "psi data is in clear psi :"+psiData);
    }
    /**
     * Opens the given activity with the slide-in and slide-out transition.
     */
    private void startAct(Class<?> className) {
        startActivity(new Intent(this, className));
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
    }
}
