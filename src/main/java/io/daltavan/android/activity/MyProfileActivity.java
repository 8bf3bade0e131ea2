/*
 * Shows the signed-in user's profile and their subscriptions in tabs. fetchData shows a blocking
 * progress dialog and starts five server requests. The profile request fills the name, email,
 * mobile and member-since fields by itself. The other four each set one loaded flag and then call
 * isDataLoaded. Once all four flags are set, isDataLoaded dismisses the dialog, rebuilds the tabs
 * from the data that came back, and puts the one content view that matches the selected tab into
 * the container; later tab changes rerun only that content swap.
 */
package io.daltavan.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.Views.MyProfileBasicUserView;
import io.daltavan.android.Views.MyProfilePortfolio;
import io.daltavan.android.Views.MyProfileSubscriptionView;
import io.daltavan.android.model.MsiSubscriptionTransaction;
import io.daltavan.android.model.PortfolioReportModel;
import io.daltavan.android.model.PortfolioSubscriptionModel;
import io.daltavan.android.model.PsiSubscriptionDetails;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.ServerOperations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyProfileActivity extends AppCompatActivity {
    private static final String TAG = "MyProfileActivity";
    /**
     * The three content views are built once and reused; isDataLoaded moves them in and out of
     * layoutContainer rather than creating new ones.
     */
    private MyProfileBasicUserView basicUserView;
    private MyProfileSubscriptionView subscriptionView;
    private MyProfilePortfolio myProfilePortfolio;
    private PortfolioSubscriptionModel subscriptionData;
    /**
     * Raw MSI response map; isDataLoaded reads its accessLevel, daysRemain and latestSubType keys.
     */
    private HashMap<String, Object> hashMapMSI;
    /**
     * Raw PSI response map, null exactly when the PSI response was null; that null decides whether
     * the Model Portfolio tab is added.
     */
    private HashMap<String, Object> hashMapPSI;
    private ArrayList<PortfolioReportModel> reportsData;
    private ArrayList<MsiSubscriptionTransaction> reportsDataMsi;
    private ArrayList<PsiSubscriptionDetails> psiSubscriptionDetails;
    /**
     * Each flag is set as soon as its callback runs, before the response is checked, so a failed
     * request still counts as finished and cannot block the dialog from closing.
     */
    private boolean isMsiSubLoaded = false;
    private boolean isPsiSubLoaded = false;
    private boolean isPortfolioLoaded = false;
    private boolean isReportLoaded = false;
    private TabLayout tabLayout;
    private LinearLayout layoutContainer;
    private TextView tvName, tvEmail, tvMobile;
    private Button btnEditRisk;
    private TextView tvRegisterDate;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        tabLayout = findViewById(R.id.tabs);
        layoutContainer = findViewById(R.id.layout_container);
        tvName = findViewById(R.id.tvUserName);
        tvEmail = findViewById(R.id.tvUserEmail);
        tvMobile = findViewById(R.id.tvUserMobile);
        btnEditRisk = findViewById(R.id.btn_editRisk);
        findViewById(R.id.toolbarBackBtn).setOnClickListener(view -> onClickBackBtn(view));
        tvRegisterDate = findViewById(R.id.tvRegisterDate);

        // Placeholder tabs shown while loading. isDataLoaded replaces them and puts Portfolio
        // Evaluation before Model Portfolio.
        tabLayout.addTab(tabLayout.newTab().setText("Subscription"));
        tabLayout.addTab(tabLayout.newTab().setText("Model Portfolio Subscription"));
        tabLayout.addTab(tabLayout.newTab().setText("Portfolio Evaluation subscription"));
        fetchData();
        basicUserView = new MyProfileBasicUserView(this);
        subscriptionView = new MyProfileSubscriptionView(this);
        myProfilePortfolio = new MyProfilePortfolio(this);
        // The listener sends every tab change to isDataLoaded(false), which does nothing until all
        // four flagged loads have finished.
        setupTabs();
        btnEditRisk.setOnClickListener(view -> startAct(RiskProfileActivity.class));
    }

    private void startAct(Class<?> className) {
        startActivity(new Intent(this, className));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void removeTabSelection() {
        // Detaching the listener lets the tabs be removed and re-added without each change calling
        // back into isDataLoaded.
        tabLayout.setOnTabSelectedListener(null);
    }

    private void setupTabs() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                isDataLoaded(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Keeps the whole response map and its transactionList. If the cast fails, the exception is
     * swallowed and reportsDataMsi keeps its old value.
     */
    private void getMsiTransactionDetails(String memberId, String authHeader) {
        ServerOperations.getMsiUserTransaction(memberId, authHeader, (message, response) -> {
            isMsiSubLoaded = true;
            hashMapMSI = (HashMap<String, Object>) response;
            if (response != null) {
                try {
                    reportsDataMsi = (ArrayList<MsiSubscriptionTransaction>) hashMapMSI.get("transactionList");

                    MSILog.d(TAG, response.toString());
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
            isDataLoaded(true);
        });
    }

    /**
     * The locally stored name, email and mobile show at once; only the registration date waits for
     * the server. This request sets no loaded flag, so isDataLoaded never waits for it, and a
     * missing registeredDate key throws inside the try and leaves the date field unset.
     */
    private void getUserProfile(String deviceId, String userAuth) {
        tvName.setText(Utils.getUserName(getBaseContext()));
        tvEmail.setText(Utils.getUserEmail(getBaseContext()));
        tvMobile.setText(Utils.getMobile(getBaseContext()));
        ServerOperations.getUserProfile(deviceId, userAuth, (message, response) -> {
            if (response != null) {
                try {
                    HashMap<String, Object> userProfile = (HashMap<String, Object>) response;
                    String registeredDate = userProfile.get("registeredDate").toString();
                    tvRegisterDate.setText("Member Since : " + convertDate(registeredDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getModelPortfolioSubscription(String memberId, String authHeader) {
        ServerOperations.getPsiSubscriptionDetails(memberId, authHeader, (message, response) -> {
            isPsiSubLoaded = true;
            // This cast runs before the null check, so a null response leaves hashMapPSI null and
            // the Model Portfolio tab is later left out.
            hashMapPSI = (HashMap<String, Object>) response;
            if (response != null) {
                try {
                    psiSubscriptionDetails = (ArrayList<PsiSubscriptionDetails>) hashMapPSI.get("list");
                    MSILog.d(TAG, "response is  psi list : " + new Gson().toJson(response.toString()));
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
            isDataLoaded(true);
        });
    }

    /**
     * On a null response the server message, if any, is shown as a toast. subscriptionData then
     * stays null, which both hides the Portfolio Evaluation tab and counts toward hiding the whole
     * tab bar.
     */
    private void fetchSubscriptionData(String memberId, String authHeader) {
        ServerOperations.getPortfolioSubscription(memberId, authHeader, (message, response) -> {
            isPortfolioLoaded = true;
            if (response != null) {
                try {
                    subscriptionData = (PortfolioSubscriptionModel) response;
                    MSILog.d(TAG, "response is  portfolioData  : " + new Gson().toJson(subscriptionData));
                } catch (Exception e) {
                    MSILog.d(TAG, "exception:" + e.getLocalizedMessage());
                }

            } else if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
            isDataLoaded(true);
        });
    }

    /**
     * Stores the report list shown under the Portfolio Evaluation tab together with the
     * subscription details.
     */
    private void fetchPortfolioReport(String memberId, String authHeader) {
        ServerOperations.getPortfolioReports(memberId, authHeader, (message, response) -> {
            isReportLoaded = true;
            if (response != null) {
                reportsData = (ArrayList<PortfolioReportModel>) response;
                MSILog.d(TAG, "report data is : " + reportsData);
            }
            isDataLoaded(true);
        });
    }

    /**
     * Parses an ISO timestamp with milliseconds and a zone offset and reformats it as
     * day-month-year. For example, 2021-03-05T10:15:30.000+05:30 becomes 05-Mar-2021, with the
     * month name in the default locale. Below API 24 no parser is built, so the parse step throws.
     * On any failure the input string is returned unchanged.
     */
    public String convertDate(String inputDate) {
        String desiredFormat = "dd-MMM-yyyy";
        try {
            SimpleDateFormat sdf;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            } else {
                sdf = null;
            }
            Date date = sdf.parse(inputDate);
            SimpleDateFormat targetFormat = new SimpleDateFormat(desiredFormat);
            String formattedDate = targetFormat.format(date);
            return formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
            return inputDate;
        }
    }

    /**
     * Runs on every request completion with true and on every tab selection with false. The body
     * runs only after all four flagged requests have finished, so earlier calls fall through
     * silently. With true it also rebuilds the tabs; with false it only swaps the content for the
     * selected tab.
     */
    private void isDataLoaded(boolean needToSetData) {
        try {

            if (isMsiSubLoaded && isPsiSubLoaded && isPortfolioLoaded && isReportLoaded) {
                hideProgress();
                if (needToSetData) {
                    removeTabSelection();
                    tabLayout.removeAllTabs();
                    tabLayout.addTab(tabLayout.newTab().setText("Subscription"));
                    // Tabs are added only for data that arrived. Subscription is always first and
                    // so stays at position 0.
                    if (subscriptionData != null)
                        tabLayout.addTab(tabLayout.newTab().setText("Portfolio Evaluation subscription"));
                    if (hashMapPSI != null)
                        tabLayout.addTab(tabLayout.newTab().setText("Model Portfolio Subscription"));
                    setupTabs();
                    // The tab bar is hidden when neither PSI nor portfolio data came back, leaving
                    // just the Subscription content.
                    tabLayout.setVisibility(hashMapPSI == null && subscriptionData == null ? View.GONE : View.VISIBLE);
                }


                // All three views are removed first so that exactly one content view ends up in
                // the container for the selected tab.
                layoutContainer.removeView(basicUserView);
                layoutContainer.removeView(subscriptionView);
                layoutContainer.removeView(myProfilePortfolio);

                // The selected tab is matched by its label text, so these strings must stay
                // identical to the labels added above.
                if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("Subscription")) {
                    // An accessLevel of "Basic", in any case, shows the basic user view. Any other
                    // level shows the transaction list with days remaining and the latest plan
                    // type.
                    if (hashMapMSI.get("accessLevel").toString().equalsIgnoreCase("Basic")) {
                        layoutContainer.addView(basicUserView);
                    } else {
                        layoutContainer.addView(subscriptionView);
                        String daysRemain = hashMapMSI.get("daysRemain").toString();
                        String activePlan = hashMapMSI.get("latestSubType").toString();

                        subscriptionView.updateDataSet(
                                reportsDataMsi,
                                daysRemain,
                                activePlan
                        );
                    }
                } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("Model Portfolio Subscription")) {
                    // The Model Portfolio tab reuses the same subscription view, filled with the
                    // PSI list and its remaining days instead.
                    layoutContainer.addView(subscriptionView);
                    String remainDays = hashMapPSI.get("remainDays").toString();
                    subscriptionView.updateModelPortfolioData(psiSubscriptionDetails, remainDays);

                } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("Portfolio Evaluation subscription")) {
                    layoutContainer.addView(myProfilePortfolio);


                    String remainingUsage = subscriptionData.getRemainingUsage().toString();
                    String usageLimit = subscriptionData.getTotalUsage().toString();
                    // Used count is total minus remaining. For example, a total of 10 with 3
                    // remaining gives 7.
                    int usageCount = subscriptionData.getTotalUsage() - subscriptionData.getRemainingUsage();
                    MSILog.d(TAG, "used count is : " + usageCount);
                    String expiryDate = subscriptionData.getExpiryDate();
                    myProfilePortfolio.updatePsiSubDetails(
                            subscriptionData.getTransactions(),
                            remainingUsage,
                            usageLimit,
                            usageCount,
                            expiryDate
                    );
                    myProfilePortfolio.updateDataSet(reportsData);
                }
            }
        } catch (Exception e) {
            // Any exception in the block above, such as a missing map key or a null model, is only
            // printed. The container may then be left empty and the dialog may still be showing.
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        // Dismisses the dialog created by the latest showProgress call; fetchData always creates
        // it before any request is sent.
        progressDialog.dismiss();
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * The four flagged requests all use the default member id, turned into a string by
     * concatenation, and the default auth. The profile request uses the device id and the auth
     * cookie.
     */
    private void fetchData() {
        showProgress();

        getUserProfile(Utils.getDeviceId(this), Utils.getUserAuthCookie(this));

        getMsiTransactionDetails("" + Utils.getDefaultMemberId(getBaseContext()), Utils.getDefaultAuth(getBaseContext()));
        getModelPortfolioSubscription("" + Utils.getDefaultMemberId(getBaseContext()), Utils.getDefaultAuth(getBaseContext()));
        fetchSubscriptionData("" + Utils.getDefaultMemberId(getBaseContext()), Utils.getDefaultAuth(getBaseContext()));
        fetchPortfolioReport("" + Utils.getDefaultMemberId(getBaseContext()), Utils.getDefaultAuth(getBaseContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onClickBackBtn(View view) {
        // Back returns to MainActivity without a transition animation and finishes this activity
        // instead of popping the back stack.
        Intent intent = new Intent(MyProfileActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
