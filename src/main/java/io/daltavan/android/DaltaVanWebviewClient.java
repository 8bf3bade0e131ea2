/*
 * Intercepts the navigation, page-lifecycle and error callbacks of the app's WebView and passes
 * each one on to a UrlNavigation, after doing some work of its own. For page loads it first keeps
 * a payment-in-progress flag in shared preferences. It then sends links outside the app's own
 * pages to other activities and toggles MainActivity's menu, search and notification views. Last,
 * it reports a page-open analytics event before handing the possibly rewritten url to
 * UrlNavigation. A static timestamp, set whenever a page starts or finishes, decides which later
 * resource errors are passed on. The callbacks cast the WebView to DaltaVanWebviewInterface or
 * LeanWebView, so the view must implement those types.
 */
package io.daltavan.android;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.onesignal.OneSignal;

import io.daltavan.android.activity.YoutubeDialogActivity;
import io.daltavan.android.util.MSILog;

import java.util.Arrays;

public class DaltaVanWebviewClient extends WebViewClient {
    private static final String TAG = DaltaVanWebviewClient.class.getName();
    /**
     * Every callback ends by delegating here, so the real load decision and error handling live in
     * UrlNavigation.
     */
    private UrlNavigation urlNavigation;
    /**
     * Holds the same object as mainActivity; it is used for shared preferences, resources and the
     * Utils helpers.
     */
    private Context context;
    private SharedPreferences mSharedPreferences;
    private static final String PREF_KEY_PREVIOUS_VERSION_CODE = "pref_key_previous_version_code";
    MainActivity mainActivity;
    /**
     * Refreshed on each url override and used there to skip OneSignal triggers on tablets.
     */
    boolean isTab = false;
    /**
     * Static, so all instances share one value: the epoch milliseconds of the last page start or
     * finish. While it is still 0, the gap to the current time is far over 60 seconds, so resource
     * errors that arrive before any page has started are dropped.
     */
    public static long onLoadWebViewAt = 0L;
    /**
     * The MainActivity serves as both the Context and the activity reference.
     */
    public DaltaVanWebviewClient(MainActivity context, UrlNavigation urlNavigation) {
        this.urlNavigation = urlNavigation;
        this.context = context;
        mainActivity = context;
    }


    /**
     * Runs in stages, and each stage has its own catch so a failure in one still lets the final
     * delegation run: payment flag and external-link handling, then UI toggles and analytics, then
     * the hand-off to UrlNavigation.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "click on paysecure:" + url);

        try {
            // The "process_payment" int in the PAYMENT_WALLET file is 1 while a payment gateway
            // has been entered from the app and 0 otherwise.
            SharedPreferences preferences = context.getSharedPreferences("PAYMENT_WALLET", Context.MODE_PRIVATE);
            int mProcesPaymet = preferences.getInt("process_payment", 0);
            // Adds the install-referrer query to subscription_f.jsp urls, using "&" when a query
            // already exists and "?" otherwise; a url that already has utm_source is left alone,
            // so the referrer is never added twice.
            if (url.contains("subscription_f.jsp") && !url.contains("utm_source") &&  url.contains("?")) {
                url = url + "&" + Utils.getInsatallRefer(context);
            }else if (url.contains("subscription_f.jsp") && !url.contains("utm_source")) {
                url = url + "?" + Utils.getInsatallRefer(context);
            }
            // On API 24 and up, this sets a fresh service-worker client on every navigation and
            // replaces the previous one; it only logs request headers and keeps the default
            // behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ServiceWorkerController.getInstance().setServiceWorkerClient(new ServiceWorkerClient() {
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
                        Log.d(TAG, "request is : " + request.getRequestHeaders());
                        return super.shouldInterceptRequest(request);                    }
                });
            }

            try {
                isTab = Utils.isTablet(context);
                // An empty url returns false at once, which lets the WebView load it itself and
                // skips UrlNavigation and the rest of this method.
                if (url == null || url.isEmpty()) {
                    return false;
                }
              // Leaving for a PayU or PayPal url while the current page is on the app host sets
              // the flag to 1; coming back to an Environment url while it is 1 clears it to 0.
              if ((url.contains("payumoney.com")||url.contains("payu")||url.contains("paypal")) && urlNavigation.getCurrentWebviewUrl().contains("https://app.example")){
                preferences.edit().putInt("process_payment", 1).apply();
            }else if (url.contains(context.getResources().getString(R.string.Environment)) && mProcesPaymet == 1) {
                preferences.edit().putInt("process_payment", 0).apply();
            }
            mProcesPaymet = preferences.getInt("process_payment", 0);
            // Any url that is not an Environment page, a bundled asset, a payment-gateway page, a
            // childpost link or a Razorpay UPI link is handled outside this WebView.
            if (!url.contains(context.getResources().getString(R.string.Environment)) && !url.contains("file:///android_asset") &&
                    !url.contains("https://checkout.citruspay.com/payu/checkout") && !url.contains("payumoney.com") && !url.contains("payu")
                    && !url.contains("https://www.paypal.com") && !url.contains("childpost://")&&  !url.contains("//upi/pay?pa=razorpay")) {
                // For a short YouTube link, the video id is the text after the prefix: a short
                // link whose path is abc123 splits into an empty string and abc123, and the last
                // piece is used. Returning true stops the WebView from loading the link.
                if (url.contains("https://youtu.be/")) {
                    String[] parts;
                    /* delimiter */
                    String delimiter = "https://youtu.be/";
                    /* given string will be split by the argument delimiter provided. */
                    parts = url.split(delimiter);

                    String videoId = parts[parts.length - 1];
                    Intent intent = new Intent(view.getContext(), YoutubeDialogActivity.class);
                    intent.putExtra("videoUrl", videoId);
                    view.getContext().startActivity(intent);
                    return true;
                }else {
                    try {
                        // Other external urls open through ACTION_VIEW. If no activity handles
                        // one, the exception is logged and the method goes on to the UI, analytics
                        // and UrlNavigation steps.
                        Uri uri_url = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri_url);
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }else{
                MSILog.d(TAG, "in else part "+url);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The drawer icon and drawer swipe are on only for Environment pages, and off on
                // the two PayU result pages, so the user cannot leave a payment result through the
                // menu.
                if (url.contains(context.getResources().getString(R.string.Environment)) && !url.contains("payumoneyfailure.jsp") && !url.contains("payumoneysuccess.jsp")) {
                    MainActivity.menuIcon.setVisibility(View.VISIBLE);
                    MainActivity.enableDrawerSlide(true);
                } else {
                    MainActivity.menuIcon.setVisibility(View.GONE);
                    MainActivity.enableDrawerSlide(false);
                }
                // Turns the custom mstool scheme into the https mstool base and keeps the rest of
                // the url. A path of /home_f.jsp therefore ends up after the base, and this
                // rewritten url is the one analytics and UrlNavigation see.
                if (url.contains("mstool://app.example")) {
                    url = "https://app.example/mstool" + url.replace("mstool://app.example", "");
                }

                // The search menu appears only when a device id exists, differs from the web
                // guest id and the url names one of these pages, in any letter case (the app
                // opens them both mixed-case and lowercase).
                String pageUrl = url.toLowerCase();
                if (Utils.getDeviceId(context) != null && !Utils.getDeviceId(context).equalsIgnoreCase("MarketSmithINDUID-Web0000000000") &&
                        (pageUrl.contains("idealists.jsp") || pageUrl.contains("idealistmenu.jsp") ||
                                pageUrl.contains("evaluation.jsp") || pageUrl.contains("marketoutlook.jsp") ||
                                pageUrl.contains("modelportfolio.jsp") || pageUrl.contains("learning.jsp#/msilearning") ||
                                pageUrl.contains("investingvideos.jsp"))) {
                    MainActivity.showSearchMenu(true);
                } else {
                    MainActivity.showSearchMenu(false);
                }


                // The notification view is shown only for a device id that exists and differs from
                // the web guest id, and only on Environment urls.
                if (Utils.getDeviceId(context) != null) {
                    if (Utils.getDeviceId(context).equalsIgnoreCase("MarketSmithINDUID-Web0000000000")) {
                        MainActivity.showNotificationView(false);
                    } else {
                        if (url.contains(context.getResources().getString(R.string.Environment))) {
                            MainActivity.showNotificationView(true);
                        } else {
                            MainActivity.showNotificationView(false);
                        }
                    }
                } else {
                    MainActivity.showNotificationView(false);
                }
                // Only the first matching branch reports, so order and the exclusions matter. The
                // signUp fragment is kept out of the landing branch so it reaches the SignUp
                // branch. subscription_f.jsp does not contain "subscription.jsp", so it falls
                // through to the later subscription_f branch. Matching here is case-sensitive,
                // unlike the search-menu test.
                if (url.contains("landing.jsp") && !url.contains("landing.jsp#/signUp/")) {
                    Utils.reportPageOpenEvent(context, "Home Page");
                    Utils.reportAppmetricaEvent("Landing Page");
                } else if (url.contains("idealists.jsp") || url.contains("idealistmenu.jsp")) {
                    // OneSignal triggers are set only on phones; page events are still reported on
                    // tablets.
                    if (!isTab) {
                        OneSignal.addTrigger("pv_idealist", true);
                    }
                    Utils.reportPageOpenEvent(context, "IdeaList");
                    Utils.sendFabricEvent("IdeaList", "IdeaList");
                    Utils.reportAppmetricaEvent("IdeaList");
                } else if (url.contains("evaluation.jsp")) {
                    if (!isTab) {
                        OneSignal.addTrigger("pv_evaluation", true);
                    }
                    Utils.reportPageOpenEvent(context, "Evaluation Page");
                    Utils.sendFabricEvent("Evaluation", "Evaluation");
                    Utils.reportAppmetricaEvent("Evaluation Page");
                } else if (url.contains("marketoutlook.jsp")) {
                    if (!isTab) {
                        OneSignal.addTrigger("pv_marketoutlook", true);
                    }
                    Utils.reportPageOpenEvent(context, "MarketOutlook Page");
                    Utils.sendFabricEvent("MarketOutlook", "MarketOutlook");
                    Utils.reportAppmetricaEvent("MarketOutlook Page");
                }
                else if (url.contains("modelportfolio.jsp")) {
                    if (!isTab) {
                        OneSignal.addTrigger("pv_modelportfolio", true);
                    }
                    Utils.reportPageOpenEvent(context, "ModelPortfolio Page");
                    Utils.sendFabricEvent("ModelPortfolio", "ModelPortfolio");
                    Utils.reportAppmetricaEvent("ModelPortfolio Page");
                }
                else if (url.contains("subscription.jsp")) {
                    if (!isTab) {
                        OneSignal.addTrigger("pv_subscription", true);
                    }
                    Utils.reportPageOpenEvent(context, "Subscription Page");
                    Utils.reportAppmetricaEvent("Subscription Page");
                }
                else if (url.contains("landing.jsp#/signUp/")) {
                    Utils.reportPageOpenEvent(context, "SignUp Page");
                    Utils.reportAppmetricaEvent("SignUp Page");
                } else if (url.contains("riskprofiler.jsp")) {
                    Utils.reportPageOpenEvent(context, "RiskProfiler Page");
                    Utils.reportAppmetricaEvent("RiskProfiler Page");
                } else if (url.contains("login.json")) {
                    Utils.reportPageOpenEvent(context, "User Login");
                    Utils.reportAppmetricaEvent("User Login");
                } else if (url.contains("payumoneysuccess.jsp")) {
                    Utils.reportPageOpenEvent(context, "PayU Success Page");
                    Utils.reportAppmetricaEvent("PayU Success Page");
                } else if (url.contains("payumoneyfailure.jsp")) {
                    Utils.reportPageOpenEvent(context, "PayU Failure Page");
                    Utils.reportAppmetricaEvent("PayU Failure Page");
                } else if (url.contains("referafriend.jsp")) {
                    Utils.reportPageOpenEvent(context, "Refer and Earn Page");
                    Utils.reportAppmetricaEvent("Refer and Earn Page");
                } else if (url.contains("myportfolio.jsp")) {
                    Utils.reportPageOpenEvent(context, "My Portfolio Page");
                    Utils.sendFabricEvent("My Portfolio","My Portfolio");
                    Utils.reportAppmetricaEvent("My Portfolio");
                } else if (url.contains("product.jsp")) {
                    Utils.reportPageOpenEvent(context, "Products Page");
                    Utils.sendFabricEvent("Product Overview","Products Overview");
                    Utils.reportAppmetricaEvent("Products Overview");
                } else if (url.contains("https://app.example/mstool/home_f.jsp?source=signup")) {
                    Utils.reportPageOpenEvent(context, "SignUp Success page");
                    Utils.reportAppmetricaEvent("SignUp Success page");
                }else if (url.contains("https://app.example/mstool/subscription_f.jsp")) {
                    Utils.reportPageOpenEvent(context, "Subscription page");
                    Log.d("TAG", "url is: "+url);
                    Utils.reportAppmetricaEvent("Subscription page");
                }else if (url.contains("/learning.jsp#/msilearning") && !url.contains("/learning.jsp#/msilearning/glossary")) {
                    Utils.reportPageOpenEvent(context, "Learning Page");
                    Utils.sendFabricEvent("Investing University","Investing University");
                    Utils.reportAppmetricaEvent("Investing University");
                }else if (url.contains("https://blog.app.example/")) {
                    Utils.reportPageOpenEvent(context, "Blog page");
                    Utils.sendFabricEvent("Blog","Blog");
                    Utils.reportAppmetricaEvent("Blog page");
                }else if (url.contains("https://app.example/mstool/investingvideos.jsp")) {
                    Utils.reportPageOpenEvent(context, "Videos page");
                    Utils.sendFabricEvent("Videos","Videos");
                    Utils.reportAppmetricaEvent("Videos page");
                }else if (url.contains("https://app.example/mstool/contentsearch.jsp")) {
                    Utils.reportPageOpenEvent(context, "Content Search page");
                    Utils.reportAppmetricaEvent("Content Search page");
                }else if (url.contains("https://app.example/mstool/ourtools.jsp")) {
                    Utils.reportPageOpenEvent(context, "Our tools page");
                    Utils.reportAppmetricaEvent("Our tools page");
                }else if (url.contains("https://app.example/mstool/chartoverview.jsp")) {
                    Utils.reportPageOpenEvent(context, "Chart Overview page");
                    Utils.reportAppmetricaEvent("Chart Overview page");
                }else if (url.contains("https://app.example/mstool/details.jsp")) {
                    Utils.reportPageOpenEvent(context, "Details Tab page");
                    Utils.reportAppmetricaEvent("Details Tab page");
                }else if (url.contains("https://app.example/mstool/learning.jsp#/msilearning/glossary")) {
                    Utils.reportPageOpenEvent(context, "Glossary page");
                    Utils.reportAppmetricaEvent("Glossary page");
                }else if (url.contains("https://app.example/mstool/history.jsp")) {
                    Utils.reportPageOpenEvent(context, "History page");
                    Utils.reportAppmetricaEvent("History page");
                }else if (url.contains("https://app.example/mstool/contactus.jsp")) {
                    Utils.reportPageOpenEvent(context, "Contact Us page");
                    Utils.reportAppmetricaEvent("Contact Us page");
                }else if (url.contains("https://app.example/mstool/aboutus.jsp")) {
                    Utils.reportPageOpenEvent(context, "About Us page");
                    Utils.reportAppmetricaEvent("About Us page");
                }else if (url.contains("https://app.example/legalagreement")) {
                    Utils.reportPageOpenEvent(context, "Legal Agreement Page");
                    Utils.reportAppmetricaEvent("Legal Agreement Page");
                }else if (url.contains("https://app.example/mstool/privacypolicy.jsp")) {
                    Utils.reportPageOpenEvent(context, "Privacy Policy Page");
                    Utils.reportAppmetricaEvent("Privacy Policy Page");
                }else if (url.contains("https://app.example/mstool/datapartners.jsp")) {
                    Utils.reportPageOpenEvent(context, "Data Partners Page");
                    Utils.reportAppmetricaEvent("Data Partners Page");
                }else if (url.contains("https://app.example/mstool/notifications.jsp")) {
                    Utils.reportPageOpenEvent(context, "Notification Page");
                    Utils.reportAppmetricaEvent("Notification Page");
                }else if (url.contains("https://www.payumoney.com/transact")) {
                    Utils.reportPageOpenEvent(context, "Pay U Page");
                    Utils.reportAppmetricaEvent("Pay U Page");
                }else if (url.contains("https://app.example/mstool/userprofile_f.jsp")) {
                    Utils.reportPageOpenEvent(context, "Profile Page");
                    Utils.reportAppmetricaEvent("Profile Page");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // The view must implement DaltaVanWebviewInterface or the cast throws. The url passed on
        // may have been extended or rewritten above.
        return urlNavigation.shouldOverrideUrlLoading((DaltaVanWebviewInterface) view, url);
    }

    /**
     * This overload is not a WebViewClient callback. It only rewrites the mstool scheme and passes
     * the boolean on. It skips the payment flag, external links, UI toggles and analytics.
     */
    public boolean shouldOverrideUrlLoading(WebView webview, String s, boolean b){

        try {
            // Uses the same rewrite as the single-url override, so both paths give UrlNavigation
            // the https form.
            if (s.contains("mstool://app.example")) {
                s = "https://app.example/mstool" + s.replace("mstool://app.example", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  urlNavigation.shouldOverrideUrlLoading((DaltaVanWebviewInterface) webview,s,b);
    }

    /**
     * Stamps the load time before notifying UrlNavigation, which opens the 60-second window in
     * which resource errors are passed on.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onLoadWebViewAt = System.currentTimeMillis();
        urlNavigation.onPageStarted(url);
    }

    /**
     * Stamps the time again on finish, so the error window counts from the later of start and
     * finish.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onLoadWebViewAt = System.currentTimeMillis();

        urlNavigation.onPageFinished((DaltaVanWebviewInterface) view, url);
    }

    /**
     * The older error callback passes every error on with no time filter and drops the
     * description.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        urlNavigation.onReceivedError((DaltaVanWebviewInterface) view, errorCode, failingUrl);
    }

    /**
     * Logs the current stack and the error, then passes it on only within 60 seconds of the last
     * page start or finish. With a finish at time T, an error at T+30000 ms is passed on and one
     * at T+90000 ms is only logged.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Log.d(TAG, "stack trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        Log.d(TAG, "Error Message: " + error.getDescription() + " errorCode: " + error.getErrorCode());

        long currentTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "Error Message Log Time: " + currentTimeMillis);

        if (currentTimeMillis - onLoadWebViewAt < (60 * 1000)) {
            urlNavigation.onReceivedError((DaltaVanWebviewInterface) view, error.getErrorCode(), request.getUrl().toString());
        }
    }


    /**
     * Every HTTP error response is passed on, including ones for subresources, with no time
     * filter; its status code takes the place of the error code.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        urlNavigation.onReceivedError((DaltaVanWebviewInterface) view, errorResponse.getStatusCode(), request.getUrl().toString());
    }

    /**
     * Passes on every history update unchanged, reloads included.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        urlNavigation.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Every SSL error cancels the load and is not passed to UrlNavigation. An exception from
     * cancel is only logged.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            handler.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handle HTML preprocessing.
     */
    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // UrlNavigation returns either a replacement response or null; null lets the WebView fetch
        // the url itself.
        return urlNavigation.interceptHtml((LeanWebView) webView, url);
    }

    /**
     * Only GET requests with an http or https scheme reach the url-based overload; all other
     * requests load normally.
     */
    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String method = request.getMethod();

        if (method != null) {
            if (method.equalsIgnoreCase("GET")) {
                Uri uri = request.getUrl();
                if (uri != null) {
                    // it must be a HTTP or HTTPS uri
                    if (uri.getScheme().startsWith("http")) {
                        return shouldInterceptRequest(view, uri.toString());
                    }
                }
            }
        }

        // Returning null means no interception, so the WebView loads the resource itself.
        return null;
    }



}
