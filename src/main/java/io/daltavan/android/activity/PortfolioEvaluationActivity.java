/*
 * A screen for a portfolio-evaluation product: a horizontal card carousel, a vertical list of
 * features, and three tabs that swap fragments for subscription, evaluation and reports. On
 * creation it starts three independent loads (subscription, reports, the member's portfolios)
 * behind one shared progress dialog, which closes only once all three completion flags are set.
 * Each result is pushed into its fragment if that fragment's layout is loaded, and the public
 * getters also expose the latest values. Buttons open the FAQ page, a sample PDF or a demo video,
 * or launch the evaluation SDK after fetching a token; the premium path first checks login, risk
 * profile and remaining usage. As the SDK's callback, it returns report data as this activity's
 * result and reloads the member data after a subscription update.
 */
package io.daltavan.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privetix.portfoliosmithsdk.Activity.PdfViewerActivity;
import com.privetix.portfoliosmithsdk.Interface.PSICallback;
import com.privetix.portfoliosmithsdk.PSISdk;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import io.daltavan.android.Fragment.EvaluatePortfolioFragment;
import io.daltavan.android.Fragment.PortfolioReportFragment;
import io.daltavan.android.Fragment.PortfolioSubscriptionFragment;
import io.daltavan.android.LoginManager;
import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.adapter.PortfolioEvaluationAdapter;
import io.daltavan.android.adapter.PortfolioFeatureAdapter;
import io.daltavan.android.callback.GenericResponse;
import io.daltavan.android.model.BillishData;
import io.daltavan.android.model.PortfolioEvaluationData;
import io.daltavan.android.model.PortfolioList;
import io.daltavan.android.model.PortfolioReportModel;
import io.daltavan.android.model.PortfolioSubscriptionModel;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.ServerOperations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Implements PSICallback, so the SDK reports back through getPsiData, getPsiReportData and
 * updateSubscription.
 */
public class PortfolioEvaluationActivity extends AppCompatActivity implements PSICallback {

    private PortfolioEvaluationAdapter adapter;

    /**
     * Cards shown in the horizontal carousel, filled once in onCreate and handed to
     * adapter.updateData.
     */
    private ArrayList<PortfolioEvaluationData> portfolioEvaluationData = new ArrayList<>();
    private RecyclerView recyclerView, recyclerViewFeature;
    private PortfolioFeatureAdapter featureAdapter;
    private ArrayList<BillishData> featuresData = new ArrayList<>();
    private NestedScrollView nestedScrollView;
    public static final String TAG = "PortfolioEvaluationActivity";
    private RelativeLayout layoutView;
    private PortfolioReportFragment reportFragment;
    private EvaluatePortfolioFragment evaluatePortfolioFragment;
    private PortfolioSubscriptionFragment subscriptionFragment;
    private PortfolioSubscriptionModel subscriptionData;
    private ArrayList<PortfolioReportModel> reportsData;
    private ArrayList<PortfolioList> portfolioLists;
    private TabLayout tabLayout;
    private ArrayList<HashMap<String, String>> psiData = new ArrayList<>();
    private Button btnFaq, btnSampleReport, btnViewDemo, btnGetStarted, btnPremium;
    private ProgressDialog progressDialog;
    /**
     * Each flag is set true by its own load callback, and dataLoaded dismisses the dialog only
     * when all three are true.
     */
    private boolean isSubscriptionDataLoaded = false;
    private boolean isReportsDataLoaded = false;
    private boolean isMyPortfoliosDataLoaded = false;
    /**
     * Holds this activity so the anonymous network callbacks can pass it to the SDK and to Toast.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_evaluation);
        recyclerView = findViewById(R.id.recyclerView_pe);
        recyclerViewFeature = findViewById(R.id.recyclerView_feature);
        nestedScrollView = findViewById(R.id.nested_scroll);
        layoutView = findViewById(R.id.layout_view);
        context = this;
        tabLayout = findViewById(R.id.tabs);
        btnFaq = findViewById(R.id.btn_faq);
        btnSampleReport = findViewById(R.id.btn_sample_report);
        btnViewDemo = findViewById(R.id.btn_view_demo);
        btnGetStarted = findViewById(R.id.btn_getStarted);
        findViewById(R.id.btn_free).setOnClickListener(this::onClickFree);
        btnPremium = findViewById(R.id.btn_premium);
        findViewById(R.id.toolbarBackBtn).setOnClickListener(this::onClickBackBtn);
        // Disabling nested scrolling lets the enclosing NestedScrollView handle vertical scrolling
        // while the carousel only scrolls sideways.
        recyclerView.setNestedScrollingEnabled(false);

        PortfolioEvaluationData data1 = new PortfolioEvaluationData(R.drawable.ic_portfolio_evaluation_content_1, getString(R.string.portfolio_evaluation_heading_one), getString(R.string.portfolio_evaluation_details_one));
        portfolioEvaluationData.add(data1);
        PortfolioEvaluationData data2 = new PortfolioEvaluationData(R.drawable.ic_portfolio_evaluation_content_2, getString(R.string.portfolio_evaluation_heading_two), getString(R.string.portfolio_evaluation_details_two));
        portfolioEvaluationData.add(data2);
        PortfolioEvaluationData data3 = new PortfolioEvaluationData(R.drawable.ic_portfolio_evaluation_content_2, getString(R.string.portfolio_evaluation_heading_two), getString(R.string.portfolio_evaluation_details_two));
        portfolioEvaluationData.add(data3);
        PortfolioEvaluationData data4 = new PortfolioEvaluationData(R.drawable.ic_portfolio_evaluation_content_4, getString(R.string.portfolio_evaluation_heading_three), getString(R.string.portfolio_evaluation_details_three));
        portfolioEvaluationData.add(data4);

        adapter = new PortfolioEvaluationAdapter(this);
        // Horizontal, non-reversed layout; with the PagerSnapHelper below, the carousel settles on
        // one whole card at a time, and the indicator tracks that page.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        ScrollingPagerIndicator recyclerIndicator = findViewById(R.id.indicator_evaluation);
        recyclerIndicator.attachToRecyclerView(recyclerView);

        // Data is set after the adapter and indicator are attached, so both see the four cards.
        adapter.updateData(portfolioEvaluationData);

        subscriptionFragment = new PortfolioSubscriptionFragment();
        evaluatePortfolioFragment = new EvaluatePortfolioFragment();
        reportFragment = new PortfolioReportFragment();

        BillishData featureData1 = new BillishData("Portfolio Performance");
        featuresData.add(featureData1);
        BillishData featureData2 = new BillishData("Proprietary Rating & Rankings");
        featuresData.add(featureData2);
        BillishData featureData3 = new BillishData("CAN SLIM Score");
        featuresData.add(featureData3);
        BillishData featureData4 = new BillishData("Fundamental Data");
        featuresData.add(featureData4);
        BillishData featureData5 = new BillishData("Sector Analysis & Style Diversification");
        featuresData.add(featureData5);
        BillishData featureData6 = new BillishData("Performance");
        featuresData.add(featureData6);
        BillishData featureData7 = new BillishData("Best Winners/ Worst Losers");
        featuresData.add(featureData7);
        BillishData featureData8 = new BillishData("Best / Worst exclusions");
        featuresData.add(featureData8);
        BillishData featureData9 = new BillishData("Recommendations");
        featuresData.add(featureData9);
        BillishData featureData10 = new BillishData("Existing vs. Restructured portfolio");
        featuresData.add(featureData10);
        BillishData featureData11 = new BillishData("Trading Analysis");
        featuresData.add(featureData11);

        featureAdapter = new PortfolioFeatureAdapter(getApplicationContext(), featuresData);
        recyclerViewFeature.setAdapter(featureAdapter);

        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewFeature.setLayoutManager(layoutManager2);

        // The order of these tabs fixes positions 0, 1 and 2, which onTabSelected maps to the
        // subscription, evaluation and reports fragments.
        tabLayout.addTab(tabLayout.newTab().setText("Subscription"));
        tabLayout.addTab(tabLayout.newTab().setText("Evaluate MyPortfolio"));
        tabLayout.addTab(tabLayout.newTab().setText("Reports"));

        // Shows the subscription fragment first, matching the first tab added.
        replaceFragment(subscriptionFragment);

        // A caller can pass a non-empty "psidata" list (the same key getPsiReportData returns),
        // and then the SDK is launched at once with that list.
        if (getIntent().getExtras() != null){
            ArrayList<HashMap<String, String>> intentPsiData = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("psidata");
            Log.d("TAG", "in get intent mainActivity outside "+intentPsiData);
            if (intentPsiData !=null  && !intentPsiData.isEmpty()) {
                showProgress();
                launchPSISDK(intentPsiData);
                Log.d("TAG", "in get intent mainActivity "+intentPsiData);
            }
        }

        // Loads the subscription, reports and portfolios behind the loading dialog.
        setupDataSet();

        // Position 0 shows subscription, 1 shows evaluation, and any other position shows reports;
        // selecting the current tab again does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    replaceFragment(subscriptionFragment);
                } else if (tab.getPosition() == 1) {
                    replaceFragment(evaluatePortfolioFragment);
                } else {
                    replaceFragment(reportFragment);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        //for loading video
        btnViewDemo.setOnClickListener(this::onClickDemoVideo);
        //for onclick on sample report
        btnSampleReport.setOnClickListener(this::onClickSampleReport);
        //for onclick on faq
        btnFaq.setOnClickListener(this::onClickFAQ);
        //onclick to scroll down
        btnGetStarted.setOnClickListener(this::scrollToViewBottom);
        //launching premium psi sdk
        btnPremium.setOnClickListener(this::onClickPremium);

        // Sizes the carousel once here and again on each configuration change.
        setupDynamicInfoLayout();
    }

    /**
     * Also called after a subscription update to reload the member data: the subscription, the
     * reports and the member's portfolios, each handed to its tab once it arrives.
     */
    private void setupDataSet() {
        showProgress();
        // Prefixing an empty string turns whatever getMemberId returns into the String the
        // requests take.
        String memberId = "" + Utils.getMemberId(this);
        String authCookie = Utils.getUserAuthCookie(this);
        ServerOperations.getPortfolioSubscription(memberId, authCookie, (error, response) -> {
            // The error argument is ignored; a null response leaves subscriptionData null, and
            // getSubscriptionData then substitutes an empty model.
            subscriptionData = (PortfolioSubscriptionModel) response;
            // The fragment is updated only if its layout exists, but the flag and dataLoaded run
            // either way.
            if (subscriptionFragment.isLayoutLoaded()) subscriptionFragment.updateDataSet(getSubscriptionData());
            isSubscriptionDataLoaded = true;
            dataLoaded();
        });
        ServerOperations.getPortfolioReports(memberId, authCookie, (error, response) -> {
            // A null response becomes an empty list, and a non-null one is copied into a new
            // ArrayList.
            reportsData = response == null ? new ArrayList<>() : new ArrayList<>((List<PortfolioReportModel>) response);
            if (reportFragment.isLayoutLoaded()) reportFragment.updateDataSet(reportsData);
            isReportsDataLoaded = true;
            dataLoaded();
        });
        // This request authenticates with Utils.getDefaultAuth instead of the cookie used by the
        // two requests above.
        PsiApiManager.getBasicApiTwo().getUserPortfolioList(memberId, Utils.getDefaultAuth(this)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Starts from an empty list, so a non-200 status or a null body still leaves
                // portfolioLists non-null.
                portfolioLists = new ArrayList<>();
                if (response.code() == 200 && response.body() != null) {
                    portfolioLists = new Gson().fromJson(response.body(), new TypeToken<ArrayList<PortfolioList>>() {}.getType());
                }
                myPortfoliosLoaded();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the member is treated as having no portfolios, so the
                // dialog can still close.
                portfolioLists = new ArrayList<>();
                myPortfoliosLoaded();
            }
        });
    }

    /**
     * Shared end point for both Retrofit outcomes: pushes the list to the evaluation fragment if
     * its layout is loaded, then counts this load as done.
     */
    private void myPortfoliosLoaded() {
        if (evaluatePortfolioFragment.isLayoutLoaded()) evaluatePortfolioFragment.updateDataSet(portfolioLists);
        isMyPortfoliosDataLoaded = true;
        dataLoaded();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupDynamicInfoLayout();
    }

    /**
     * Sets the carousel height from the measured text plus a fixed allowance. Example: heading 30
     * dp + description 100 dp + 242 dp = 372 dp. In portrait that is below 420 dp, so 420 dp is
     * used; in landscape it stays 372 dp.
     */
    private void setupDynamicInfoLayout() {
        int deviceConfigWidth = PSIUtils.getDeviceWidth(this) ;
        // Converts the screen width to dp, subtracts 16 dp, and converts back to pixels to get the
        // width the text is measured against.
        float cardWidthDp = PSIUtils.pxToDp(this, deviceConfigWidth) - 16.0F;
        int cardWidth = PSIUtils.dpToPx(this, cardWidthDp);

        int padding = PSIUtils.dpToPx(this, 10.0F);
        // The texts of the second heading and the first description are measured as samples, with
        // the sizes 16 and 14 passed to PSIUtils.getHeight.
        int headingHeight = PSIUtils.getHeight(this, getResources().getString(R.string.portfolio_evaluation_heading_two), 16, cardWidth, Typeface.DEFAULT, padding);
        int descriptionHeight = PSIUtils.getHeight(this, getResources().getString(R.string.portfolio_evaluation_details_one), 14, cardWidth, Typeface.DEFAULT, padding);
        // fixed height of the card's image, buttons, labels and spacing
        int extraHeight = PSIUtils.dpToPx(this, 242.0F);

        int totalHeight = headingHeight + descriptionHeight + extraHeight;
        int minHeight = PSIUtils.dpToPx(this, 420.0F);
        // The 420 dp floor applies only in portrait; landscape keeps the measured total even when
        // it is smaller.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && totalHeight < minHeight) {
            totalHeight = minHeight;
        }

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = totalHeight;
        recyclerView.setLayoutParams(layoutParams);
        // Rebinds the cards so they lay out again at the new height.
        adapter.notifyDataSetChanged();
    }

    /**
     * Required by PSICallback; this screen takes no action on it.
     */
    @Override
    public void getPsiData(String fileName, Set<String> media) {
    }

    private void onClickFAQ(View view) {
        Intent i = new Intent(this, WebViewActivity.class);
        // Opens the FAQ in the in-app WebViewActivity, passed through the "URL" extra, with the
        // slide animations used elsewhere on this screen.
        i.putExtra("URL", "https://portfolio-research.example/tools/ModelPortfolioFAQ.jsp#psi");
        startActivity(i);
        this.overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
    }

    private void onClickSampleReport(View view) {
        // PdfViewerActivity reads the document address from the "url" extra.
        Intent intent = new Intent(this, PdfViewerActivity.class);
        intent.putExtra("url", "https://storage.googleapis.com/mscharts/portfoliosmith/SamplePsiReportGeneric.pdf");
        startActivity(intent);
    }

    private void onClickDemoVideo(View view) {
        // ACTION_VIEW lets the system choose which app opens the video link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://m.youtube.com/watch?v=rdmH2jij1Fg"));
        startActivity(intent);
    }

    /**
     * Launches the SDK with an empty list; the dialog shown here is dismissed in launchPSISDK's
     * callback.
     */
    private void onClickFree(View view) {
        showProgress();
        launchPSISDK(new ArrayList<HashMap<String, String>>());
    }

    /**
     * Starts MainActivity explicitly and finishes this screen, instead of relying on the back
     * stack.
     */
    private void onClickBackBtn(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    /**
     * Premium goes through a chain of checks: a logged-out user goes to login, then a user without
     * a completed risk profile goes to RiskProfileActivity, then a user with no remaining usage
     * goes to PsiPaymentActivity; only a user who passes every check reaches the SDK.
     */
    public void onClickPremium(View view) {
        MSILog.d(TAG, "isLoggedIn: "+ LoginManager.getInstance().isLogin(this));
        MSILog.d(TAG, "MS Auth: "+ Utils.getAuth(this));
        if(!LoginManager.getInstance().isLogin(this)){
            startAct(LoginActivity.class);
        }else {
            showProgress();
            ServerOperations.getRiskProfileStatus(Utils.getDeviceId(this), Utils.getUserAuthCookie(this), new GenericResponse() {
                @Override
                public void onResponse(String error, Object data) {
                    // This dialog is dismissed before branching. The SDK branch then shows it
                    // again, and launchPSISDK dismisses it.
                    hideProgress();
                    // The callback's data is read as a Boolean that tells whether the risk profile
                    // is complete.
                    if(!(Boolean) data){
                        startAct(RiskProfileActivity.class);
                    }else{
                        if (!isPremium()){
                            startAct(PsiPaymentActivity.class);
                        } else{
                            showProgress();
                            launchPSISDK(new ArrayList<HashMap<String, String>>());
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs showProgress to have run at least once, because the dialog is only created there.
     */
    public void hideProgress(){
        progressDialog.dismiss();
    }
    /**
     * The dialog is built once and shown again on later calls, so hideProgress always dismisses
     * the one on screen.
     */
    public void showProgress(){
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }
    private void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
        this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Each of the three loads calls this as it finishes, so the dialog closes on whichever arrives
     * last, in any order.
     */
    private void dataLoaded() {
        if (isSubscriptionDataLoaded && isMyPortfoliosDataLoaded && isReportsDataLoaded) {
            hideProgress();
        }
    }

    /**
     * replace removes whatever fragment is in fragment_container before adding the new one; commit
     * schedules the change rather than running it at once.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Waits 100 ms, then smoothly scrolls to the bottom edge of layoutView, which is measured
     * within its parent.
     */
    public void scrollToViewBottom(View view) {
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(0, layoutView.getBottom());
            }
        }, 100);
    }

    /**
     * A missing model, or one without an expiry date, is replaced by a placeholder built with
     * empty strings, zeros and an empty list, so callers never get null. The placeholder is kept
     * in the field, so later calls return the same object.
     */
    public PortfolioSubscriptionModel getSubscriptionData() {
        if (subscriptionData == null || subscriptionData.getExpiryDate() == null) {
            subscriptionData = new PortfolioSubscriptionModel("", 0, 0, "", new ArrayList<>());
        }
        return subscriptionData;
    }

    /**
     * Null until the portfolio request finishes, and never null after that.
     */
    public ArrayList<PortfolioList> getPortfolioLists() {
        return portfolioLists;
    }

    /**
     * Null until the reports callback runs, and an empty list if that response was null.
     */
    public ArrayList<PortfolioReportModel> getReportsData() {
        return reportsData;
    }

    /**
     * Fetches an SDK token first. When data arrives, the dialog is dismissed and the SDK opens: in
     * its basic form for a logged-out user, or with "Basic " plus the token, usage counts, member
     * id, premium flag and psiData1 for a logged-in user. Null data shows the error text as a
     * Toast instead. Exceptions thrown by the SDK launch are printed and not rethrown.
     */
    public void launchPSISDK(ArrayList<HashMap<String, String>> psiData1) {
        ServerOperations.getPsiToken(new GenericResponse() {
            @Override
            public void onResponse(String error, Object data) {
                if (data != null) {
                    hideProgress();
                    String accessToken = data.toString();
                    try {
                        if (!LoginManager.getInstance().isLogin(context)) {
                            PSISdk.launchPsiSdk(context);
                        } else PSISdk.launchPsiSdk(context, "Basic " + accessToken,
                                getSubscriptionData().getTotalUsage(),
                                getSubscriptionData().getRemainingUsage(),
                                "" + Utils.getDefaultMemberId(context),
                                isPremium(),
                                psiData1
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hideProgress();
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void clearPsiData(){
        psiData = null;
        Log.d("TAG", "psi data is in clear psi :"+psiData);
    }

    /**
     * Any nonzero remaining usage counts as premium, negative values included; for example 3 gives
     * true and 0 gives false. An exception while reading it also gives false.
     */
    private boolean isPremium() {
        try {
            if (getSubscriptionData().getRemainingUsage() != 0)
                return true;
        } catch (Exception e){
            e.getLocalizedMessage();
        }
        return  false;
    }

    @Override
    public void getPsiReportData(ArrayList<HashMap<String, String>> mediaList) {
        // Returns the SDK's media list to the caller under "psidata" with RESULT_OK, then closes
        // this screen.
        Intent intent = new Intent();
        intent.putExtra("psidata", mediaList);
        Log.d("TAG", "psi data in getpsi report "+mediaList);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void updateSubscription(String noOfFile, String memberId, String deviceId) {
        MSILog.d(TAG, "update count : is " + noOfFile + " " + deviceId);
        // The archive address is a fixed prefix followed by the device id.
        String url = "https://storage.googleapis.com/psi-evaluation-archive/" + deviceId;
       ServerOperations.getSubscriptionUpdate(noOfFile, deviceId, url, memberId, new GenericResponse() {
           @Override
           public void onResponse(String error, Object data) {
                // Reloads all three datasets after the update responds, whether or not it reported
                // an error, so the tabs show the new usage counts.
                setupDataSet();
           }
       });
    }
}
