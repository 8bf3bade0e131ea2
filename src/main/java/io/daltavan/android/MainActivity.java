package io.daltavan.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.razorpay.PaymentResultListener;
import com.ryanharter.android.tooltips.ToolTipLayout;

import io.daltavan.android.activity.ChatBoxActivity;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.library.AppConfig;
import io.daltavan.android.model.DeleteSessionResponse;
import io.daltavan.android.model.NotificationResponse;
import io.daltavan.android.util.FileManagerUtils;
import io.daltavan.android.util.MSIUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
    public static final String HOME_URL = "https://app.example/mstool/home_f.jsp";
    private static final String SUBSCRIPTION_URL = "https://app.example/mstool/subscription_f.jsp";
    /**
     * The device id of a web guest; the web client, the chat screen and the landing views test for
     * it.
     */
    private static final String GUEST_DEVICE_ID = "MarketSmithINDUID-Web0000000000";
    // Screens that are started by name, so this one does not depend on their classes.
    private static final String LOGIN_ACTIVITY = "io.daltavan.android.activity.LoginActivity";
    private static final String SIGN_UP_ACTIVITY = "io.daltavan.android.activity.SignUpActivity";
    private static final String REFER_AND_EARN_ACTIVITY = "io.daltavan.android.activity.ReferAndEarn";
    private static final String PORTFOLIO_EVALUATION_ACTIVITY = "io.daltavan.android.activity.NewPortfolioEvaluationActivity";
    private static final int PORTFOLIO_EVALUATION_REQUEST = 1;

    // Toolbar and drawer, shared with DaltaVanWebviewClient and the landing views.
    public static View menuIcon;
    private static DrawerLayout drawerLayout;
    private static View searchIcon;
    private static View notificationLayout;
    private static TextView notificationCount;

    LeanWebView mWebview;
    public boolean isTablet;
    public ToolTipLayout tipContainer;
    public View referView;
    private UrlNavigation urlNavigation;
    private ProgressDialog progressDialog;
    // The order of the Razorpay checkout in progress, as query parameters of the result page.
    private String paymentQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isTablet = Utils.isTablet(this);
        progressDialog = new ProgressDialog(this);

        setupToolbar();
        drawerLayout = findViewById(R.id.drawer_layout);
        new SegmentedController(this, (Spinner) findViewById(R.id.segmented_control));

        mWebview = findViewById(R.id.main_webview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        urlNavigation = new UrlNavigation(this);
        mWebview.setWebViewClient(new DaltaVanWebviewClient(this, urlNavigation));
        mWebview.addJavascriptInterface(new DaltavanJSProxy(this), "daltavanJSProxy");

        tipContainer = findViewById(R.id.tip_container);
        setupReferView();
        findViewById(R.id.btn_chat).setOnClickListener(v -> startActivity(new Intent(this, ChatBoxActivity.class)));

        openIntentPage(getIntent());
    }

    private void setupToolbar() {
        menuIcon = findViewById(R.id.menu_nav_icon);
        searchIcon = findViewById(R.id.toolbar_search_icon);
        notificationLayout = findViewById(R.id.toolbar_notification_layout);
        notificationCount = findViewById(R.id.tv_notification_count);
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
            startActivity(new Intent().setClassName(this, REFER_AND_EARN_ACTIVITY));
        });
        findViewById(R.id.btn_refer_close).setOnClickListener(v -> referView.setVisibility(View.GONE));
    }

    /**
     * The page the starting screen asks for: the sign-up welcome page, a page from the chat, a
     * pushed target (as a guest when the splash screen asks so), the subscription page, else the
     * home page. A portfolio list from the login screen goes back to the evaluation, and a session
     * used on another device is logged out.
     */
    private void openIntentPage(Intent intent) {
        String targetUrl = intent.getStringExtra("targetUrl");
        if (intent.getStringExtra("signup_success_webpage") != null) {
            loadUrl(intent.getStringExtra("signup_success_webpage"));
        } else if (intent.getStringExtra("destinationUrl") != null) {
            loadUrl(intent.getStringExtra("destinationUrl"));
        } else if (targetUrl != null) {
            if (intent.getBooleanExtra("doAutoGuestLogin", false)) {
                GuestAutoLogin(targetUrl);
            } else {
                loadUrl(targetUrl);
            }
        } else if (intent.getBooleanExtra("isRedirectSubscription", false)) {
            loadUrl(SUBSCRIPTION_URL + "?" + Utils.getInsatallRefer(this));
        } else {
            loadUrl(HOME_URL);
        }

        ArrayList<HashMap<String, String>> psiData = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("psidata");
        if (psiData != null) {
            portfolioEvaluation(psiData);
        }
        if (intent.getBooleanExtra("needLogout", false)) {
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
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.getStringExtra("url") != null) {
            loadUrl(data.getStringExtra("url"));
        } else if (data.getStringExtra("web_url") != null) {
            loadUrl(data.getStringExtra("web_url"));
        } else if (data.getSerializableExtra("psidata") != null) {
            Intent login = new Intent().setClassName(this, LOGIN_ACTIVITY);
            login.putExtra("psidata", data.getSerializableExtra("psidata"));
            startActivity(login);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // ---- The web tool ----------------------------------------------------------------------

    public void loadUrl(String url) {
        mWebview.loadUrl(url);
    }

    /**
     * Opens a page as a web guest: the guest device id is stored, then the page loads.
     */
    public void GuestAutoLogin(String url) {
        Utils.saveDeviceId(GUEST_DEVICE_ID, this);
        loadUrl(url);
    }

    /**
     * Section 1 holds the four tool pages (0 idea list, 1 evaluation, 2 market outlook, 3 model
     * portfolio), which follow the home page (section 0) in the drawer's segmented control. The
     * page is marked selected there and opened.
     */
    public void setPageSelect(int section, int page) {
        int index = section == 0 ? 0 : 1 + page;
        List<JSONObject> entries = AppConfig.getInstance(this).segmentedControl;
        try {
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).put("selected", i == index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("io.daltavan.android.AppConfig.processedSegmentedControl"));
        loadUrl(entries.get(index).optString("url"));
    }

    public static void enableDrawerSlide(boolean enable) {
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
            Context context = notificationLayout.getContext();
            JavaApiManager.getCloudApiService().getNotificationData("application/json; charset=utf-8",
                    "" + Utils.getMemberId(context), Utils.getUserAuthCookie(context)).enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    NotificationResponse body = response.body();
                    if (response.code() == 200 && body != null) {
                        notificationCount.setText(String.valueOf(body.getHasBeenNotRead()));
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
        if (memberid != 0) {
            if (!isNeedLoading) {
                showProgress();
            }
            String unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            JavaApiManager.getBasicApiTwo().deleteUserSession("application/json; charset=utf-8", "" + memberid,
                    "Android", unique_id, Utils.getUserAuthCookie(this)).enqueue(new Callback<DeleteSessionResponse>() {
                @Override
                public void onResponse(Call<DeleteSessionResponse> call, Response<DeleteSessionResponse> response) {
                    DeleteSessionResponse responseModel = response.body();
                    hideProgress();
                    if (response.code() == 200 && responseModel != null && responseModel.getSuccess() == 1) {
                        clearUserData(isRedirectToReg, isRedirectToLogin);
                    } else {
                        Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                    }
                }

                @Override
                public void onFailure(Call<DeleteSessionResponse> call, Throwable t) {
                    hideProgress();
                }
            });
        } else {
            clearUserData(isRedirectToReg, isRedirectToLogin);
        }
    }

    public void clearUserData(boolean isRedirectToReg, boolean isRedirectToLogin) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        LoginManager.getInstance().logout(this);
        if (isRedirectToReg) {
            startActivity(new Intent().setClassName(this, SIGN_UP_ACTIVITY));
        } else if (isRedirectToLogin) {
            startActivity(new Intent().setClassName(this, LOGIN_ACTIVITY));
        }
    }

    private void showProgress() {
        progressDialog.setMessage("Loading please wait...");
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
        Intent intent = new Intent().setClassName(this, PORTFOLIO_EVALUATION_ACTIVITY);
        intent.putExtra("psidata", psiData);
        startActivityForResult(intent, PORTFOLIO_EVALUATION_REQUEST);
    }

    // ---- Downloads (JS bridge) -------------------------------------------------------------

    /**
     * Saves the page's JSON rows as CSV under the app's files (MSI/) and shares the file.
     */
    void writeToCSVFile(String extension, String fileName, String jsonArrayText) {
        shareFile(FileManagerUtils.saveData(this, jsonArrayText, fileName, extension), "text/csv");
    }

    /**
     * Downloads the page's Excel file off the main thread, then shares it.
     */
    void downloadFile(String excelDataUrl, String fileName) {
        new Thread(() -> {
            File file = FileManagerUtils.saveExcelDataFromUrl(this, excelDataUrl, fileName, ".xlsx");
            runOnUiThread(() -> shareFile(file, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
        }).start();
    }

    private void shareFile(File file, String type) {
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Utils.getUriFiles(this, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    // ---- Payment (JS bridge, Razorpay) -----------------------------------------------------

    /**
     * Keeps the order that the Razorpay checkout opened for, for the result page.
     */
    void openPaymentSdk(String reqId, String orderId, String amount, String currency, String productNames, String msauth) {
        paymentQuery = "reqId=" + Uri.encode(reqId) + "&orderId=" + Uri.encode(orderId) + "&amount=" + Uri.encode(amount)
                + "&currency=" + Uri.encode(currency) + "&productNames=" + Uri.encode(productNames)
                + "&msauth=" + Uri.encode(msauth);
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        loadUrl(MSIUrls.PAYMENT_SUCCESS + paymentQuery + "&paymentId=" + Uri.encode(razorpayPaymentId));
    }

    @Override
    public void onPaymentError(int code, String response) {
        loadUrl(MSIUrls.PAYMENT_FAILURE + paymentQuery + "&errorCode=" + code);
    }
}
