/*
 * Runs the main screen: the web tool in a WebView, a native landing page laid over the tool's home
 * page, a toolbar with stock search and notifications, and a drawer. onCreate builds the views in
 * a fixed order and only then opens the page the starting intent names, because loadUrl toggles
 * the landing page and so needs it built. loadLandingPage then starts independent server requests,
 * and each reply fills or reveals one landing section, market table or dialog. The drawer, menu
 * icon, search icon and notification views sit in static fields, so static helpers can reach the
 * most recently created instance. Logout, file sharing, Razorpay results and table sorting are
 * handled in their own sections of the class.
 */
package io.daltavan.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.PaymentResultListener;
import com.ryanharter.android.tooltips.ToolTipLayout;

import io.daltavan.android.activity.ChatBoxActivity;
import io.daltavan.android.activity.LoginActivity;
import io.daltavan.android.activity.MyProfileActivity;
import io.daltavan.android.activity.NewPortfolioEvaluationActivity;
import io.daltavan.android.activity.ReferAndEarn;
import io.daltavan.android.activity.SignUpActivity;
import io.daltavan.android.activity.TakeATourActivity;
import io.daltavan.android.adapter.CompanyEarningAdapter;
import io.daltavan.android.adapter.EventDateAdapter;
import io.daltavan.android.adapter.SearchAdapter;
import io.daltavan.android.adapter.StocksTableDataAdapter;
import io.daltavan.android.adapter.StocksTableDataCompanyAdapter;
import io.daltavan.android.adapter.UpComeingEarningAdapter;
import io.daltavan.android.adapter.UpcomingEconomicEventAdapter;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.customview.SortableTableViewComapnyEandEUp;
import io.daltavan.android.customview.SortableTableViewCompanyDown;
import io.daltavan.android.customview.SortableTableViewCompanyUp;
import io.daltavan.android.customview.SortableTableViewDown;
import io.daltavan.android.customview.SortableTableViewEconomic;
import io.daltavan.android.customview.SortableTableViewEconomicCompany;
import io.daltavan.android.customview.SortableTableViewUp;
import io.daltavan.android.customview.TableViewEventDate;
import io.daltavan.android.landingPageCustomView.BillishView;
import io.daltavan.android.landingPageCustomView.CkycView;
import io.daltavan.android.landingPageCustomView.CustomerView;
import io.daltavan.android.landingPageCustomView.DailyPopupView;
import io.daltavan.android.landingPageCustomView.HaveaQuestionView;
import io.daltavan.android.landingPageCustomView.HomeBannerView;
import io.daltavan.android.landingPageCustomView.ImageCardView;
import io.daltavan.android.landingPageCustomView.InvestingVideoView;
import io.daltavan.android.landingPageCustomView.StockInvestmentProductsView;
import io.daltavan.android.landingPageCustomView.InvestorsCornerView;
import io.daltavan.android.landingPageCustomView.LatestWebinarView;
import io.daltavan.android.landingPageCustomView.LegalAgreementView;
import io.daltavan.android.landingPageCustomView.ModelPortfolioView;
import io.daltavan.android.landingPageCustomView.NewAlertOfTheDay;
import io.daltavan.android.landingPageCustomView.PremiumFeatureView;
import io.daltavan.android.landingPageCustomView.ReferAndEarnView;
import io.daltavan.android.landingPageCustomView.StockCommentariesView;
import io.daltavan.android.landingPageCustomView.StockResearchAdviseView;
import io.daltavan.android.landingPageCustomView.UpcomingEventView;
import io.daltavan.android.landingPageCustomView.WhatWeDoView;
import io.daltavan.android.landingPageCustomView.WhoWeAreView;
import io.daltavan.android.library.AppConfig;
import io.daltavan.android.model.AlertOfDayResponse;
import io.daltavan.android.model.DeleteSessionResponse;
import io.daltavan.android.model.EconomicList;
import io.daltavan.android.model.GetCalenderResponse;
import io.daltavan.android.model.HomepageResponse;
import io.daltavan.android.model.MarketMoverData;
import io.daltavan.android.model.NotificationResponse;
import io.daltavan.android.model.PriceListData;
import io.daltavan.android.model.SearchResponse;
import io.daltavan.android.model.SegmentColumnDetails;
import io.daltavan.android.model.SegmentRows;
import io.daltavan.android.model.SubscriptionCheckResponse;
import io.daltavan.android.util.FileManagerUtils;
import io.daltavan.android.util.MSIUrls;
import io.daltavan.android.util.ServerOperations;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the web tool in a WebView under the app's toolbar, with the drawer of tool pages
 * (SegmentedController) and the JS bridge. It opens the page it is sent to, else the home page, and
 * takes the pages other screens send back.
 */
public class MainActivity extends AppCompatActivity implements PaymentResultListener {
    /**
     * loadUrl compares against this string exactly, so the same page with a query (HOME_URL +
     * "?a=1") hides the landing page.
     */
    public static final String HOME_URL = "https://app.example/mstool/home_f.jsp";
    /**
     * openIntentPage adds "?" and the stored install refer string to this.
     */
    private static final String SUBSCRIPTION_URL = "https://app.example/mstool/subscription_f.jsp";
    /**
     * The device id of a web guest; the web client, the chat screen and the landing views test for
     * it.
     */
    private static final String GUEST_DEVICE_ID = "MarketSmithINDUID-Web0000000000";
    /**
     * onActivityResult never reads requestCode; it acts on the extras alone, so this code and
     * MY_PROFILE_REQUEST share one handler.
     */
    private static final int PORTFOLIO_EVALUATION_REQUEST = 1;
    private static final int MY_PROFILE_REQUEST = 2;
    /**
     * Passed as the first argument of most API calls; getCalenderData is the exception and takes
     * only the auth value.
     */
    private static final String JSON = "application/json; charset=utf-8";

    // Toolbar and drawer, shared with DaltaVanWebviewClient and the landing views.
    public static View menuIcon;
    /**
     * Static so that enableDrawerSlide, a static method, can lock the drawer; it is null until
     * some MainActivity's onCreate has run.
     */
    private static DrawerLayout drawerLayout;
    /**
     * These three static views are assigned in setupToolbar, and each new MainActivity overwrites
     * them. The static show methods act on whichever instance was created last.
     */
    private static View searchIcon;
    private static View notificationLayout;
    private static TextView notificationCount;

    /**
     * Package-visible rather than private, so other classes in this package can reach the web view
     * directly.
     */
    LeanWebView mWebview;
    /**
     * Handed to the company-earnings and event-date table adapters, which receive it as their last
     * argument.
     */
    public boolean isTablet;
    public ToolTipLayout tipContainer;
    public View referView;
    /**
     * The same UrlNavigation instance is handed to DaltaVanWebviewClient in onCreate.
     */
    private UrlNavigation urlNavigation;
    /**
     * Used only while nativeLogout waits for the server to delete the session.
     */
    private ProgressDialog progressDialog;
    // The order of the Razorpay checkout in progress, as query parameters of the result page.
    private String paymentQuery = "";

    // Toolbar search; SearchAdapter shows and hides these when a stock is picked.
    public View searchViewLayout;
    /**
     * Public, like searchViewLayout above, so that SearchAdapter can swap the toolbar and page
     * back when a result is picked.
     */
    public View toolbarItemsLayout;
    public View toolbarLogo;
    public RecyclerView searchRecycler;
    public EditText searchField;
    public View webViewLayout;
    private SearchAdapter searchAdapter;

    // The native landing page over the tool's home page, and its sections fed by the server.
    private View landingPage;
    /**
     * Only the sections that are fed later are kept in fields. The fixed sections are created
     * inline in setupLandingPage and never touched again.
     */
    private HomeBannerView homeBannerView;
    private ImageCardView imageCardView;
    private NewAlertOfTheDay alertOfTheDay;
    private PremiumFeatureView premiumFeatureView;
    private ModelPortfolioView modelPortfolioView;
    private UpcomingEventView upcomingEventView;
    private ReferAndEarnView referAndEarnView;
    private HaveaQuestionView haveaQuestionView;
    private LatestWebinarView latestWebinarView;
    private InvestorsCornerView investorsCornerView;
    private StockCommentariesView stockCommentariesView;
    private StockResearchAdviseView stockResearchAdviseView;

    // The market tables, their rows and their sort state per column (0 unsorted, 1 and 2 the two
    // directions), which the header adapters read when they are made and write back on a click.
    private SortableTableViewCompanyUp moversUpCompanyTable;
    private SortableTableViewUp moversUpTable;
    private SortableTableViewCompanyDown moversDownCompanyTable;
    private SortableTableViewDown moversDownTable;
    private SortableTableViewEconomicCompany earningsCompanyTable;
    private SortableTableViewEconomic earningsTable;
    private TableViewEventDate eventDateTable;
    private SortableTableViewComapnyEandEUp economicTable;
    /**
     * Each load replaces these lists wholesale, and the sort methods reorder them in place.
     * Replacing a list does not reset the matching sort-state map.
     */
    private List<PriceListData> moversUp = new ArrayList<>();
    private List<PriceListData> moversDown = new ArrayList<>();
    private List<GetCalenderResponse.EarningList> earnings = new ArrayList<>();
    private List<EconomicList> economicEvents = new ArrayList<>();
    // The movers shown: the gainers (up) or the losers (down).
    private boolean showingMoversUp = true;
    /**
     * Ten columns, matching the column numbers 0 to 9 that setSortData handles for both movers
     * tables.
     */
    private HashMap<Integer, Integer> sortStateUp = unsorted(10);
    private HashMap<Integer, Integer> sortStateDown = unsorted(10);
    /**
     * Four entries, one per column that setCalSortData handles (0 to 3). sortEco below has three,
     * one per column of setEarSortData.
     */
    private HashMap<Integer, Integer> sortCal = unsorted(4);
    private HashMap<Integer, Integer> sortEco = unsorted(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any of the findViewById calls that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isTablet = Utils.isTablet(this);
        progressDialog = new ProgressDialog(this);

        setupToolbar();
        drawerLayout = findViewById(R.id.drawer_layout);
        // Built only for its effect on the segmented control view; no reference to it is kept.
        new SegmentedController(this, findViewById(R.id.segmented_control));

        mWebview = findViewById(R.id.main_webview);
        // The tool's pages need JavaScript and DOM storage, and without them the bridge below
        // cannot be called.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        urlNavigation = new UrlNavigation(this);
        mWebview.setWebViewClient(new DaltaVanWebviewClient(this, urlNavigation));
        // addJavascriptInterface exposes this object to the page's script as
        // window.daltavanJSProxy.
        mWebview.addJavascriptInterface(new DaltavanJSProxy(this), "daltavanJSProxy");

        tipContainer = findViewById(R.id.tip_container);
        setupReferView();
        setupDrawerEntries();
        findViewById(R.id.btn_chat).setOnClickListener(v -> startActivity(new Intent(this, ChatBoxActivity.class)));
        // This must follow setupToolbar, because setupSearch puts its click listener on
        // searchIcon, which setupToolbar assigns.
        setupSearch();
        // This must come before openIntentPage: loadUrl reads landingPage, which stays null until
        // setupLandingPage runs.
        setupLandingPage();

        openIntentPage(getIntent());
        // Runs whatever page the intent opened, so the landing sections load even when a tool page
        // is shown over them.
        loadLandingPage();
    }

    private void setupToolbar() {
        menuIcon = findViewById(R.id.menu_nav_icon);
        searchIcon = findViewById(R.id.toolbar_search_icon);
        notificationLayout = findViewById(R.id.toolbar_notification_layout);
        notificationCount = findViewById(R.id.tv_notification_count);
        // The lambda reads the static drawerLayout when the icon is tapped, so it works even
        // though onCreate assigns the drawer after this setup.
        menuIcon.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        notificationLayout.setOnClickListener(v -> loadUrl(MSIUrls.ON_CLICK_NOTIFICATION));
        // The search and notification menus appear on the pages DaltaVanWebviewClient names.
        searchIcon.setVisibility(View.GONE);
        notificationLayout.setVisibility(View.GONE);
    }

    /**
     * The refer-and-earn overlay that the landing page's refer card shows.
     */
    private void setupReferView() {
        referView = findViewById(R.id.refer_view);
        findViewById(R.id.btn_refer_now).setOnClickListener(v -> {
            referView.setVisibility(View.GONE);
            startActivity(new Intent(this, ReferAndEarn.class));
        });
        findViewById(R.id.btn_refer_close).setOnClickListener(v -> referView.setVisibility(View.GONE));
    }

    /**
     * The drawer's account entries: the member's profile (whose pages come back in
     * onActivityResult), refer and earn, and the tour.
     */
    private void setupDrawerEntries() {
        View profile = findViewById(R.id.nav_my_profile);
        // Visibility is decided once, at creation. clearUserData hides the entry again on logout.
        profile.setVisibility(LoginManager.getInstance().isLogin(this) ? View.VISIBLE : View.GONE);
        profile.setOnClickListener(v -> {
            closeDrawers();
            // The profile screen may send back a URL to open, which arrives as the "url" extra in
            // onActivityResult.
            startActivityForResult(new Intent(this, MyProfileActivity.class), MY_PROFILE_REQUEST);
        });
        findViewById(R.id.nav_refer_and_earn).setOnClickListener(v -> {
            closeDrawers();
            startActivity(new Intent(this, ReferAndEarn.class));
        });
        findViewById(R.id.nav_take_a_tour).setOnClickListener(v -> {
            closeDrawers();
            startActivity(new Intent(this, TakeATourActivity.class));
        });
    }

    /**
     * The page the starting screen asks for: the sign-up welcome page, a page from the chat, a
     * pushed target (as a guest when the splash screen asks so), the subscription page, else the
     * home page. A portfolio list from the login screen goes back to the evaluation, and a session
     * used on another device is logged out.
     */
    private void openIntentPage(Intent intent) {
        String targetUrl = intent.getStringExtra("targetUrl");
        // Only the first extra found, in this order, opens a page. An intent carrying both
        // signup_success_webpage and destinationUrl opens only the sign-up page.
        if (intent.getStringExtra("signup_success_webpage") != null) {
            loadUrl(intent.getStringExtra("signup_success_webpage"));
        } else if (intent.getStringExtra("destinationUrl") != null) {
            loadUrl(intent.getStringExtra("destinationUrl"));
        } else if (targetUrl != null) {
            // With the flag, the guest device id is stored before the pushed page loads; without
            // it, the page loads under whatever login is stored.
            if (intent.getBooleanExtra("doAutoGuestLogin", false)) {
                GuestAutoLogin(targetUrl);
            } else {
                loadUrl(targetUrl);
            }
        } else if (intent.getBooleanExtra("isRedirectSubscription", false)) {
            // The install refer string is appended as it is stored, with no extra encoding.
            loadUrl(SUBSCRIPTION_URL + "?" + Utils.getInsatallRefer(this));
        } else {
            // The home page, marked as the drawer's page too (AppConfig keeps the last one marked).
            setPageSelect(0, 0);
        }

        // This is read whatever page was chosen above, so the evaluation screen opens on top of
        // that page.
        ArrayList<HashMap<String, String>> psiData = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("psidata");
        if (psiData != null) {
            portfolioEvaluation(psiData);
        }
        if (intent.getBooleanExtra("needLogout", false)) {
            // Passing false, true, false deletes the server session with the progress dialog
            // shown, then opens the login screen; a guest (member id 0) goes straight to clearing
            // and login.
            nativeLogout(false, true, false);
        }
    }

    /**
     * Pages sent back: the subscription page from the profile ("url"), the create-portfolio page
     * ("web_url"), and a portfolio that the evaluation could not report without a login
     * ("psidata"), which goes to the login screen and comes back here after it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a result without data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.getStringExtra("url") != null) {
            loadUrl(data.getStringExtra("url"));
        } else if (data.getStringExtra("web_url") != null) {
            loadUrl(data.getStringExtra("web_url"));
        } else if (data.getSerializableExtra("psidata") != null) {
            // Started without a request code, so whatever the login screen does next does not come
            // back through this method.
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("psidata", data.getSerializableExtra("psidata"));
            startActivity(login);
        }
    }

    /**
     * Back closes the drawer, then goes back in the tool, then returns to the landing page, and
     * leaves from there.
     */
    @Override
    public void onBackPressed() {
        // The drawer is checked first, so with the drawer open, Back only closes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (landingPage.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (mWebview.canGoBack()) {
            // goBack does not pass through loadUrl, so returning to the home page this way leaves
            // the landing page hidden. With history home, A, B, Back goes to A, then to home, then
            // (with no history left) shows the landing page, then leaves.
            mWebview.goBack();
        } else {
            landingPage.setVisibility(View.VISIBLE);
        }
    }

    // ---- The web tool ----------------------------------------------------------------------

    /**
     * Opens a page of the tool; the home page shows the native landing page over it.
     */
    public void loadUrl(String url) {
        // Every URL except HOME_URL hides the landing page, so opening any tool page uncovers the
        // WebView.
        landingPage.setVisibility(HOME_URL.equals(url) ? View.VISIBLE : View.GONE);
        mWebview.loadUrl(url);
    }

    /**
     * Opens a page as a web guest: the guest device id is stored, then the page loads.
     */
    public void GuestAutoLogin(String url) {
        // Only the device id changes; the member id stays as it was, so isLogin gives the same
        // answer after this call.
        Utils.saveDeviceId(GUEST_DEVICE_ID, this);
        loadUrl(url);
    }

    /**
     * Section 1 holds the four tool pages (0 idea list, 1 evaluation, 2 market outlook, 3 model
     * portfolio), which follow the home page (section 0) in the drawer's segmented control. The
     * page is marked selected there and opened.
     */
    public void setPageSelect(int section, int page) {
        // Section 0 gives index 0 whatever the page is; any other section gives 1 + page, so
        // section 1, page 2 gives index 3. The index must be below the entry count, or entries.get
        // below throws.
        int index = section == 0 ? 0 : 1 + page;
        List<JSONObject> entries = AppConfig.getInstance(this).segmentedControl;
        try {
            for (int i = 0; i < entries.size(); i++) {
                // Exactly one entry is marked true, and all the others are cleared.
                entries.get(i).put("selected", i == index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The broadcast goes out only after every entry has been re-marked, so a receiver of this
        // action sees one selected entry.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("io.daltavan.android.AppConfig.processedSegmentedControl"));
        // optString yields "" for an entry without a url, and that empty string is then handed to
        // loadUrl.
        loadUrl(entries.get(index).optString("url"));
    }

    public static void enableDrawerSlide(boolean enable) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes; the menu icon opens it
        // with openDrawer, which the lock mode does not affect.
        drawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    public static void showSearchMenu(boolean show) {
        searchIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown, the notification menu also fetches the member's count of unread notifications.
     */
    public static void showNotificationView(boolean show) {
        notificationLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The method is static and has no activity, so the context comes from the static view
            // itself.
            Context context = notificationLayout.getContext();
            JavaApiManager.getCloudApiService().getNotificationData(JSON,
                    "" + Utils.getMemberId(context), Utils.getUserAuthCookie(context)).enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    NotificationResponse body = response.body();
                    // A non-200 reply, an empty body or a failure leaves the previous count on
                    // screen.
                    if (response.code() == 200 && body != null) {
                        notificationCount.setText(String.valueOf(body.getHasBeenNotRead()));
                        // A count of 0 hides the badge; its text is still set.
                        notificationCount.setVisibility(body.getHasBeenNotRead() > 0 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                }
            });
        }
    }

    // ---- Session ---------------------------------------------------------------------------

    /**
     * As LoginActivity's: the server session of a member is deleted first, then the user data is
     * cleared and the sign-up or login screen opens as the flags say.
     */
    public void nativeLogout(boolean isRedirectToReg, boolean isRedirectToLogin, boolean isNeedLoading) {
        int memberid = Utils.getMemberId(this);
        // With no member logged in, there is no server session to delete, so the data is cleared
        // at once.
        if (memberid != 0) {
            // The flag suppresses only the dialog. hideProgress still runs in both callbacks, and
            // dismissing a dialog that is not showing has no effect.
            if (!isNeedLoading) {
                showProgress();
            }
            // ANDROID_ID names this device, so the server deletes only this device's session.
            String unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            JavaApiManager.getBasicApiTwo().deleteUserSession(JSON, "" + memberid,
                    "Android", unique_id, Utils.getUserAuthCookie(this)).enqueue(new Callback<DeleteSessionResponse>() {
                @Override
                public void onResponse(Call<DeleteSessionResponse> call, Response<DeleteSessionResponse> response) {
                    DeleteSessionResponse responseModel = response.body();
                    hideProgress();
                    // Only success == 1 clears local data. Any other reply shows a toast and
                    // leaves the member logged in.
                    if (response.code() == 200 && responseModel != null && responseModel.getSuccess() == 1) {
                        clearUserData(isRedirectToReg, isRedirectToLogin);
                    } else {
                        Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                    }
                }

                @Override
                public void onFailure(Call<DeleteSessionResponse> call, Throwable t) {
                    // On a network failure the dialog closes and nothing else happens, so the
                    // member stays logged in with no message.
                    hideProgress();
                }
            });
        } else {
            clearUserData(isRedirectToReg, isRedirectToLogin);
        }
    }

    public void clearUserData(boolean isRedirectToReg, boolean isRedirectToLogin) {
        // removeAllCookies runs asynchronously; flush writes the cookie store to disk.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        LoginManager.getInstance().logout(this);
        // The drawer's profile entry is hidden here because setupDrawerEntries set its visibility
        // only once.
        findViewById(R.id.nav_my_profile).setVisibility(View.GONE);
        // If both flags are true, sign-up wins. If both are false, the user stays on this screen.
        if (isRedirectToReg) {
            startActivity(new Intent(this, SignUpActivity.class));
        } else if (isRedirectToLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void showProgress() {
        progressDialog.setMessage("Loading please wait...");
        // It is not cancelable, so the dialog stays up until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Opens the portfolio evaluation with the given portfolio rows; its result comes back in
     * onActivityResult.
     */
    public void portfolioEvaluation(ArrayList<HashMap<String, String>> psiData) {
        Intent intent = new Intent(this, NewPortfolioEvaluationActivity.class);
        intent.putExtra("psidata", psiData);
        startActivityForResult(intent, PORTFOLIO_EVALUATION_REQUEST);
    }

    // ---- Downloads (JS bridge) -------------------------------------------------------------

    /**
     * Saves the page's JSON rows as CSV under the app's files (MSI/) and shares the file.
     */
    void writeToCSVFile(String extension, String fileName, String jsonArrayText) {
        // saveData gives the saved File, and a null File makes shareFile do nothing.
        shareFile(FileManagerUtils.saveData(this, jsonArrayText, fileName, extension), "text/csv");
    }

    /**
     * Downloads the page's Excel file off the main thread, then shares it.
     */
    void downloadFile(String excelDataUrl, String fileName) {
        // The download runs on a separate thread, and the share step is posted back to the UI
        // thread, where startActivity is called.
        new Thread(() -> {
            File file = FileManagerUtils.saveExcelDataFromUrl(this, excelDataUrl, fileName, ".xlsx");
            runOnUiThread(() -> shareFile(file, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
        }).start();
    }

    private void shareFile(File file, String type) {
        // A null file means nothing was saved, so no chooser opens.
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        // Utils.getUriFiles supplies a content URI, and the read-grant flag lets the app chosen in
        // the chooser open the file.
        intent.putExtra(Intent.EXTRA_STREAM, Utils.getUriFiles(this, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    // ---- Payment (JS bridge, Razorpay) -----------------------------------------------------

    /**
     * Keeps the order that the Razorpay checkout opened for, for the result page.
     */
    void openPaymentSdk(String reqId, String orderId, String amount, String currency, String productNames, String msauth) {
        // Each value is URI-encoded, so a reqId of "a b" becomes "a%20b". The string has no
        // leading separator, because it is appended directly to the MSIUrls result pages.
        paymentQuery = "reqId=" + Uri.encode(reqId) + "&orderId=" + Uri.encode(orderId) + "&amount=" + Uri.encode(amount)
                + "&currency=" + Uri.encode(currency) + "&productNames=" + Uri.encode(productNames)
                + "&msauth=" + Uri.encode(msauth);
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // Until openPaymentSdk runs, paymentQuery is "", and the URL becomes PAYMENT_SUCCESS +
        // "&paymentId=…".
        loadUrl(MSIUrls.PAYMENT_SUCCESS + paymentQuery + "&paymentId=" + Uri.encode(razorpayPaymentId));
    }

    @Override
    public void onPaymentError(int code, String response) {
        // The error response text is not passed on; only the numeric code is added.
        loadUrl(MSIUrls.PAYMENT_FAILURE + paymentQuery + "&errorCode=" + code);
    }

    // ---- Landing page ----------------------------------------------------------------------

    /**
     * Creates the landing page's sections in their order. The sections of the home page segments
     * and the alert of the day stay hidden until the server's rows arrive; the blog feeds hide
     * themselves until then.
     */
    private void setupLandingPage() {
        landingPage = findViewById(R.id.landing_page_scroll);
        LinearLayout sections = findViewById(R.id.landing_page_layout);
        homeBannerView = new HomeBannerView(this);
        imageCardView = new ImageCardView(this);
        alertOfTheDay = new NewAlertOfTheDay(this);
        premiumFeatureView = new PremiumFeatureView(this);
        modelPortfolioView = new ModelPortfolioView(this);
        upcomingEventView = new UpcomingEventView(this);
        referAndEarnView = new ReferAndEarnView(this);
        haveaQuestionView = new HaveaQuestionView(this);
        latestWebinarView = new LatestWebinarView(this);
        investorsCornerView = new InvestorsCornerView(this);
        stockCommentariesView = new StockCommentariesView(this);
        stockResearchAdviseView = new StockResearchAdviseView(this);
        // These eight stay hidden until showHomePage or showAlertOfTheDay reveals them. The blog
        // feed views and the fixed sections are left at their own visibility.
        for (View section : new View[]{homeBannerView, imageCardView, alertOfTheDay, premiumFeatureView,
                modelPortfolioView, upcomingEventView, referAndEarnView, haveaQuestionView}) {
            section.setVisibility(View.GONE);
        }

        // The order of the addView and inflate calls is the order of the sections on screen.
        sections.addView(homeBannerView);
        sections.addView(imageCardView);
        sections.addView(alertOfTheDay);
        // inflate with a root argument attaches the movers layout to the sections at this
        // position, between the alert and the premium features.
        getLayoutInflater().inflate(R.layout.layout_market_movers, sections);
        sections.addView(premiumFeatureView);
        sections.addView(modelPortfolioView);
        sections.addView(stockResearchAdviseView);
        sections.addView(stockCommentariesView);
        sections.addView(upcomingEventView);
        getLayoutInflater().inflate(R.layout.layout_calendar, sections);
        sections.addView(latestWebinarView);
        sections.addView(investorsCornerView);
        sections.addView(new InvestingVideoView(this));
        sections.addView(new StockInvestmentProductsView(this));
        sections.addView(new WhatWeDoView(this));
        sections.addView(new WhoWeAreView(this));
        sections.addView(new BillishView(this));
        sections.addView(new CustomerView(this));
        sections.addView(referAndEarnView);
        sections.addView(haveaQuestionView);
        // This runs after both the movers and calendar layouts are in the view tree, and the table
        // lookups that follow depend on that.
        setupMarketTables();
    }

    /**
     * Asks the server for every section's data, the member's agreement and the app's update
     * details.
     */
    private void loadLandingPage() {
        // The default auth is used for the home page, subscription and table requests. The
        // notification, session and legal-agreement calls use the member's cookie instead.
        String auth = Utils.getDefaultAuth(this);
        JavaApiManager.getCloudApiService().getHomaPageData(JSON, "" + Utils.getMemberId(this), auth)
                .enqueue(new Callback<HomepageResponse>() {
                    @Override
                    public void onResponse(Call<HomepageResponse> call, Response<HomepageResponse> response) {
                        // A non-200 reply or an empty body leaves every server-fed section hidden.
                        if (response.code() == 200 && response.body() != null) {
                            showHomePage(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<HomepageResponse> call, Throwable t) {
                    }
                });
        // The alert of the day loads only after this check answers, because its rows are blurred
        // or clear depending on the result.
        JavaApiManager.getCloudApiService().getSubsciptionData(JSON, Utils.getDeviceId(this), auth)
                .enqueue(new Callback<SubscriptionCheckResponse>() {
                    @Override
                    public void onResponse(Call<SubscriptionCheckResponse> call, Response<SubscriptionCheckResponse> response) {
                        // A missing body counts as not subscribed.
                        loadAlertOfTheDay(response.body() != null && response.body().getIsSubscription() == 1);
                    }

                    @Override
                    public void onFailure(Call<SubscriptionCheckResponse> call, Throwable t) {
                        // A failed check still loads the alert, but blurred.
                        loadAlertOfTheDay(false);
                    }
                });
        // The message argument is ignored; each feed receives its rows and the flag for a further
        // page.
        ServerOperations.getStockResearchAdvice((list, isNext, message) -> stockResearchAdviseView.updateDataSet(list, isNext));
        ServerOperations.getStockCommentariesData((list, isNext, message) -> stockCommentariesView.updateDataSet(list, isNext));
        ServerOperations.getLatestWebinarData((list, isNext, message) -> latestWebinarView.updateDataSet(list, isNext));
        ServerOperations.getInvestorCornerData((list, isNext, message) -> investorsCornerView.updateDataSet(list, isNext));
        loadMarketMovers(auth);
        loadCalendar(auth);
        // A member gets the legal agreement check, and a guest gets the pre-login popup; the two
        // never both run in one call.
        if (LoginManager.getInstance().isLogin(this)) {
            checkLegalAgreement();
        } else {
            ServerOperations.getPreLoginPopup((error, result) -> {
                // result is cast to a JSONArray, and only its first object is used. An empty array
                // gives null, so no popup is shown.
                JSONObject popup = result != null ? ((JSONArray) result).optJSONObject(0) : null;
                if (error == null && popup != null) {
                    showDailyPopup(popup.optString("imageUrl"), popup.optString("targetUrl"));
                }
            });
        }
        checkForUpdate();
    }

    /**
     * Feeds each section from the home page segment of its template, then shows a member the
     * day's popup and, when the home page asks for it, the CKYC page.
     */
    void showHomePage(HomepageResponse homepage) {
        if (homepage.getSegmentRows() != null) {
            for (SegmentRows row : homepage.getSegmentRows()) {
                List<SegmentColumnDetails> columns = row.getSegmentColumnDetails();
                // A row without columns or without a template name is skipped, so its section
                // stays hidden.
                if (columns == null || columns.isEmpty() || row.getTemplateName() == null) {
                    continue;
                }
                // Unknown template names are ignored. A second row with the same template feeds
                // the same view again, replacing the earlier data.
                switch (row.getTemplateName()) {
                    case "homeBanner":
                        homeBannerView.updateDataSet(columns);
                        homeBannerView.setVisibility(View.VISIBLE);
                        break;
                    case "imageCards":
                        imageCardView.updateDataSet(columns);
                        imageCardView.setVisibility(View.VISIBLE);
                        break;
                    case "premiumFeatures":
                        premiumFeatureView.updateDataSet(columns);
                        premiumFeatureView.setVisibility(View.VISIBLE);
                        break;
                    case "modelPortfolio":
                        modelPortfolioView.updateDataSet(columns);
                        modelPortfolioView.setVisibility(View.VISIBLE);
                        break;
                    case "upcomingEvent":
                        upcomingEventView.updateDateSet(columns);
                        upcomingEventView.setVisibility(View.VISIBLE);
                        break;
                    case "referAndEarn":
                        referAndEarnView.updateDataSet(this, columns);
                        referAndEarnView.setVisibility(View.VISIBLE);
                        break;
                    case "haveAQuestion":
                        haveaQuestionView.updateDataset(columns);
                        haveaQuestionView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
        // Only members get this popup; guests get theirs from the pre-login popup request in
        // loadLandingPage.
        if (LoginManager.getInstance().isLogin(this) && homepage.getPopupMobileUrl() != null) {
            showDailyPopup(homepage.getPopupMobileUrl(), homepage.getPopupTargetUrl());
        }
        if (homepage.isCKYC() && LoginManager.getInstance().isLogin(this)) {
            ServerOperations.isCkycDone("" + Utils.getMemberId(this), (error, done) -> {
                // An error, or a reply that CKYC is done, shows nothing.
                if (error == null && !(Boolean) done) {
                    new CkycView(this).showAlertDialog("");
                }
            });
        }
    }

    private void loadAlertOfTheDay(boolean subscribed) {
        JavaApiManager.getCloudApiService().getAlertOfTheDay(JSON, Utils.getDefaultAuth(this))
                .enqueue(new Callback<AlertOfDayResponse>() {
                    @Override
                    public void onResponse(Call<AlertOfDayResponse> call, Response<AlertOfDayResponse> response) {
                        // The subscribed flag captured from the caller travels into this callback.
                        if (response.code() == 200 && response.body() != null && response.body().getResponse() != null) {
                            showAlertOfTheDay(response.body().getResponse(), subscribed);
                        }
                    }

                    @Override
                    public void onFailure(Call<AlertOfDayResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * The four lists (buy zone, sell zone, buy watchlist, sell watchlist), clear for a subscriber
     * and blurred for anyone else.
     */
    void showAlertOfTheDay(AlertOfDayResponse.ResponseBean alert, boolean subscribed) {
        // Fewer than four lists leave the section hidden, and the full list is passed on when
        // there are four or more.
        if (alert.getAlertList() != null && alert.getAlertList().size() >= 4) {
            alertOfTheDay.setupAlertData(alert.getAlertList(), alert.getReportUrl(), subscribed);
            alertOfTheDay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The day's popup, once a day (the first time on a new install).
     */
    private void showDailyPopup(String imageUrl, String targetUrl) {
        // An empty saved date means no popup has been shown since install.
        String shownOn = Utils.getSavedDate(this);
        if (shownOn.isEmpty() || Utils.compareDates(shownOn)) {
            // The date is saved before the popup is built, so a second call on the same day is
            // skipped.
            Utils.saveDate(this);
            new DailyPopupView(this).showDailyPopup(imageUrl, targetUrl);
        }
    }

    /**
     * A member who has not accepted the current legal agreement is shown it.
     */
    private void checkLegalAgreement() {
        // This is called only for a member, with the member id and auth cookie.
        ServerOperations.getLegalAgreement("" + Utils.getMemberId(this), Utils.getUserAuthCookie(this), (error, result) -> {
            if (error != null || result == null) {
                return;
            }
            try {
                // A reply without a "response" object throws JSONException, which is caught, and
                // no dialog is shown.
                JSONObject agreement = new JSONObject(result.toString()).getJSONObject("response");
                // optInt yields 0 when isAccepted is missing, so a missing flag counts as not
                // accepted.
                if (agreement.optInt("isAccepted") == 0) {
                    // getString throws if agreement or id is missing, and then no dialog appears.
                    new LegalAgreementView(this).showAlertDialog(agreement.getString("agreement"), agreement.getString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * An app older than the latest version is asked to update: every time when the server forces
     * the upgrade (then the app closes to the store), else once a day.
     */
    private void checkForUpdate() {
        ServerOperations.isNeedUpdate((error, result) -> {
            if (error != null || result == null) {
                return;
            }
            try {
                JSONObject details = new JSONObject(result.toString());
                // Any mismatch leads on, not only an older latestVersion; a missing field reads as
                // "" and so mismatches too.
                if (BuildConfig.VERSION_NAME.equals(details.optString("latestVersion"))) {
                    return;
                }
                boolean forced = details.optInt("forceUpgrade") == 1;
                String askedOn = Utils.getSavedDateforUpdate(this);
                // A forced upgrade ignores the saved date. Otherwise the prompt shows when no date
                // is saved or when compareDates accepts the saved one.
                if (forced || askedOn.isEmpty() || Utils.compareDates(askedOn)) {
                    // The date is saved even for a forced prompt, which does not stop the next
                    // forced prompt.
                    Utils.saveDateForForceUpdate(this);
                    AlertDialog.Builder prompt = new AlertDialog.Builder(this)
                            .setTitle(R.string.update_available)
                            .setMessage(details.optString("message"))
                            .setCancelable(!forced)
                            .setPositiveButton(R.string.update, (dialog, which) -> {
                                Utils.openAppInPlayStore(this);
                                if (forced) {
                                    // finish closes this activity only, after the store has been
                                    // asked to open.
                                    finish();
                                }
                            });
                    if (!forced) {
                        // A forced prompt gets no Later button, so the update button is its only
                        // way out.
                        prompt.setNegativeButton(R.string.later, null);
                    }
                    prompt.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    // ---- Market tables ---------------------------------------------------------------------

    private static HashMap<Integer, Integer> unsorted(int columns) {
        // Every column starts at 0 (unsorted): unsorted(3) gives {0=0, 1=0, 2=0}.
        HashMap<Integer, Integer> state = new HashMap<>();
        for (int column = 0; column < columns; column++) {
            state.put(column, 0);
        }
        return state;
    }

    private void setupMarketTables() {
        moversUpCompanyTable = findViewById(R.id.table_movers_company_up);
        moversUpTable = findViewById(R.id.table_movers_up);
        moversDownCompanyTable = findViewById(R.id.table_movers_company_down);
        moversDownTable = findViewById(R.id.table_movers_down);
        earningsCompanyTable = findViewById(R.id.table_earnings_company);
        earningsTable = findViewById(R.id.table_earnings);
        eventDateTable = findViewById(R.id.table_event_date);
        economicTable = findViewById(R.id.table_economic);
        findViewById(R.id.tv_movers_up).setOnClickListener(v -> showMoversSide(true));
        findViewById(R.id.tv_movers_down).setOnClickListener(v -> showMoversSide(false));
        // Gainers are shown first, which sets showingMoversUp and the tab selection to match.
        showMoversSide(true);
    }

    private void showMoversSide(boolean up) {
        // Later sorting and the viewList cookie follow this flag.
        showingMoversUp = up;
        findViewById(R.id.tv_movers_up).setSelected(up);
        findViewById(R.id.tv_movers_down).setSelected(!up);
        findViewById(R.id.layout_movers_up).setVisibility(up ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_movers_down).setVisibility(up ? View.GONE : View.VISIBLE);
    }

    private void loadMarketMovers(String auth) {
        JavaApiManager.getCloudApiService().getMarketMoversData(JSON, auth).enqueue(new Callback<MarketMoverData>() {
            @Override
            public void onResponse(Call<MarketMoverData> call, Response<MarketMoverData> response) {
                MarketMoverData movers = response.body();
                if (response.code() == 200 && movers != null) {
                    // A missing list becomes an empty one, so sorting and the adapters never
                    // receive null.
                    moversUp = movers.getUpOnPriceList() != null ? movers.getUpOnPriceList() : new ArrayList<>();
                    moversDown = movers.getDownOnPriceList() != null ? movers.getDownOnPriceList() : new ArrayList<>();
                    // New adapters are built from the new lists; the sort-state maps are left as
                    // they were.
                    showMovers();
                }
            }

            @Override
            public void onFailure(Call<MarketMoverData> call, Throwable t) {
            }
        });
    }

    private void loadCalendar(String auth) {
        JavaApiManager.getCloudApiService().getCalenderData(auth).enqueue(new Callback<GetCalenderResponse>() {
            @Override
            public void onResponse(Call<GetCalenderResponse> call, Response<GetCalenderResponse> response) {
                GetCalenderResponse calendar = response.body();
                if (response.code() == 200 && calendar != null) {
                    // A missing calendar list becomes an empty list, like the movers above.
                    earnings = calendar.getEarningList() != null ? calendar.getEarningList() : new ArrayList<>();
                    economicEvents = calendar.getEconomicList() != null ? calendar.getEconomicList() : new ArrayList<>();
                    showEarnings();
                    showEconomicCalendar();
                }
            }

            @Override
            public void onFailure(Call<GetCalenderResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Hands both movers lists to their tables; the gainers' figures are green, the losers' red.
     */
    private void showMovers() {
        // The company table and the figures table of one side share one list object, so a sort
        // reorders both sides of the table alike.
        moversUpCompanyTable.setDataAdapter(new StocksTableDataCompanyAdapter(this, moversUp, moversUpCompanyTable, true));
        moversUpTable.setDataAdapter(new StocksTableDataAdapter(this, moversUp, moversUpTable, true));
        moversDownCompanyTable.setDataAdapter(new StocksTableDataCompanyAdapter(this, moversDown, moversDownCompanyTable, false));
        moversDownTable.setDataAdapter(new StocksTableDataAdapter(this, moversDown, moversDownTable, false));
    }

    private void showEarnings() {
        // Only the company column gets isTablet; the earnings figures adapter is always built with
        // false.
        earningsCompanyTable.setDataAdapter(new CompanyEarningAdapter(this, earnings, earningsCompanyTable, isTablet));
        earningsTable.setDataAdapter(new UpComeingEarningAdapter(this, earnings, earningsTable, false));
    }

    private void showEconomicCalendar() {
        eventDateTable.setDataAdapter(new EventDateAdapter(this, economicEvents, eventDateTable, isTablet));
        economicTable.setDataAdapter(new UpcomingEconomicEventAdapter(this, economicEvents, economicTable, false));
    }

    public HashMap<Integer, Integer> getSortStateUp() {
        return sortStateUp;
    }

    public void setSortStateUp(HashMap<Integer, Integer> sortStateUp) {
        // The setter replaces the whole map. setSortData never writes these maps, so a header
        // adapter has to record each column's new state itself.
        this.sortStateUp = sortStateUp;
    }

    public HashMap<Integer, Integer> getSortStateDown() {
        return sortStateDown;
    }

    public void setSortStateDown(HashMap<Integer, Integer> sortStateDown) {
        this.sortStateDown = sortStateDown;
    }

    /**
     * Sorts the movers shown by a column of their tables: 0 company, 1 price, 2 change, 3 %
     * change, 4 volume % change, 5 master score, 6 EPS strength, 7 price strength, 8 buyer demand
     * (by grade), 9 group rank.
     */
    public void setSortData(int column, boolean ascending) {
        // The shown list is sorted in place. Collections.sort is stable, so rows that compare
        // equal keep their previous order.
        Collections.sort(showingMoversUp ? moversUp : moversDown, (a, b) -> {
            int order;
            switch (column) {
                case 0:
                    order = a.getCoName().compareToIgnoreCase(b.getCoName());
                    break;
                case 1:
                    order = Double.compare(a.getPrice(), b.getPrice());
                    break;
                case 2:
                    order = Double.compare(a.getPriceChg(), b.getPriceChg());
                    break;
                case 3:
                    order = Double.compare(a.getPricePercChg(), b.getPricePercChg());
                    break;
                case 4:
                    order = Double.compare(a.getVolmePercChg(), b.getVolmePercChg());
                    break;
                case 5:
                    order = Integer.compare(a.getCompositeScore(), b.getCompositeScore());
                    break;
                case 6:
                    order = Integer.compare(a.getEpsStrength(), b.getEpsStrength());
                    break;
                case 7:
                    order = Integer.compare(a.getPriceStrength(), b.getPriceStrength());
                    break;
                case 8:
                    // The buyer demand grade is turned into a number by each row's getGradeValue
                    // before comparing.
                    order = Integer.compare(a.getGradeValue(a.getBuyerDemand()), b.getGradeValue(b.getBuyerDemand()));
                    break;
                default:
                    // Column 9, and any column number not matched above, sorts by group rank.
                    order = Integer.compare(a.getGroupRank(), b.getGroupRank());
                    break;
            }
            // Descending negates the result: prices 10 and 12 compare as -1, which becomes 1, so
            // 12 comes first.
            return ascending ? order : -order;
        });
        // The tables get new adapters so that they show the new order.
        showMovers();
    }

    public HashMap<Integer, Integer> getSortCal() {
        return sortCal;
    }

    public void setSortCal(HashMap<Integer, Integer> sortCal) {
        this.sortCal = sortCal;
    }

    /**
     * Sorts the economic calendar: 0 date and 1 day (both by date), 2 country, 3 event.
     */
    public void setCalSortData(int column, boolean ascending) {
        // Columns 0 and 1, and any number other than 2 or 3, sort by event date in its natural
        // order.
        Collections.sort(economicEvents, (a, b) -> {
            int order;
            if (column == 2) {
                order = a.getCountry().compareToIgnoreCase(b.getCountry());
            } else if (column == 3) {
                order = a.getDescription().compareToIgnoreCase(b.getDescription());
            } else {
                order = a.getEventDate().compareTo(b.getEventDate());
            }
            return ascending ? order : -order;
        });
        // Both economic tables get new adapters over the sorted list.
        showEconomicCalendar();
    }

    public HashMap<Integer, Integer> getSortECo() {
        return sortEco;
    }

    public void setSortEco(HashMap<Integer, Integer> sortEco) {
        this.sortEco = sortEco;
    }

    /**
     * Sorts the earnings calendar: 0 company, 1 due date, 2 industry.
     */
    public void setEarSortData(int column, boolean ascending) {
        // Column 2, and any number other than 0 or 1, sorts by industry name.
        Collections.sort(earnings, (a, b) -> {
            int order;
            if (column == 0) {
                order = a.getInstrumentName().compareToIgnoreCase(b.getInstrumentName());
            } else if (column == 1) {
                order = a.getEarningduedate().compareTo(b.getEarningduedate());
            } else {
                order = a.getIndustryname().compareToIgnoreCase(b.getIndustryname());
            }
            return ascending ? order : -order;
        });
        // Both earnings tables get new adapters over the sorted list.
        showEarnings();
    }

    /**
     * The symbols of the movers shown, in their order, for the tool's list view (viewList) that a
     * tapped company opens: it steps through them.
     */
    public void setListData() {
        List<String> symbols = new ArrayList<>();
        // The symbols follow the rows' current order, so a sort done earlier changes the order in
        // which the list view steps through them.
        for (PriceListData row : showingMoversUp ? moversUp : moversDown) {
            symbols.add(row.getSymbol());
        }
        // The movers' list is stored for a different site than the earnings list.
        setViewList("https://tradeview.example", symbols);
    }

    /**
     * The same for the companies of the earnings calendar.
     */
    public void setComapnyListData() {
        List<String> symbols = new ArrayList<>();
        for (GetCalenderResponse.EarningList row : earnings) {
            symbols.add(row.getSymbol());
        }
        setViewList("https://app.example", symbols);
    }

    private void setViewList(String site, List<String> symbols) {
        // The symbols are joined with commas: ["A", "B"] gives "viewList=A,B", and an empty list
        // gives "viewList=".
        CookieManager.getInstance().setCookie(site, "viewList=" + TextUtils.join(",", symbols));
    }

    // ---- Stock search ----------------------------------------------------------------------

    /**
     * The toolbar's search: the field in place of the toolbar's items, the results (or the recent
     * searches) in place of the page.
     */
    private void setupSearch() {
        searchViewLayout = findViewById(R.id.search_view_layout);
        toolbarItemsLayout = findViewById(R.id.toolbar_items_layout);
        toolbarLogo = findViewById(R.id.toolbar_logo);
        searchField = findViewById(R.id.search_field);
        searchRecycler = findViewById(R.id.search_recycler);
        webViewLayout = findViewById(R.id.web_view_layout);
        // The adapter starts with the stored recent searches.
        searchAdapter = new SearchAdapter(this, Utils.getRecentSearch(this));
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchRecycler.setAdapter(searchAdapter);
        // The click listener goes on searchIcon, which setupToolbar assigned.
        searchIcon.setOnClickListener(v -> openSearch());
        findViewById(R.id.search_close).setOnClickListener(v -> closeSearch());
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a request with the trimmed text, so fast typing sends
                // several requests at once.
                searchStocks(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void openSearch() {
        toolbarItemsLayout.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.GONE);
        searchViewLayout.setVisibility(View.VISIBLE);
        webViewLayout.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.VISIBLE);
        // clear resets the results whenever search reopens, so old results from the previous
        // search are not shown.
        searchAdapter.clear();
        // Only focus is requested; the keyboard is not opened explicitly.
        searchField.requestFocus();
    }

    private void closeSearch() {
        // Clearing the text fires onTextChanged, which runs searchStocks("") and clears the
        // adapter before the views are hidden.
        searchField.setText("");
        searchViewLayout.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.GONE);
        toolbarItemsLayout.setVisibility(View.VISIBLE);
        toolbarLogo.setVisibility(View.VISIBLE);
        webViewLayout.setVisibility(View.VISIBLE);
        // Hides the keyboard the search field may have opened.
        Utils.hideSoftKeyboard(this);
    }

    /**
     * The stocks matching the text; none (or no text) leaves the recent searches shown.
     */
    private void searchStocks(String text) {
        if (text.isEmpty()) {
            // An empty query sends no request.
            searchAdapter.clear();
            return;
        }
        JavaApiManager.getCloudApiService().getSearchData(JSON, text, "en", "-1", "2", Utils.getDefaultAuth(this))
                .enqueue(new Callback<SearchResponse>() {
                    @Override
                    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                        SearchResponse result = response.body();
                        // Replies to superseded queries are dropped: if "INF" answers after the
                        // field reads "INFY", it is ignored.
                        if (!text.equals(searchField.getText().toString().trim())) {
                            return;
                        }
                        // A reply without results passes null to the adapter.
                        searchAdapter.update(result != null && result.getResponse() != null
                                ? result.getResponse().getResults() : null);
                    }

                    @Override
                    public void onFailure(Call<SearchResponse> call, Throwable t) {
                    }
                });
    }
}
