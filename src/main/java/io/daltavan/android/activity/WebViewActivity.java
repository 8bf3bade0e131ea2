/*
 * Shows one web page in an embedded WebView, loaded from the "URL" intent extra, under a toolbar
 * cut down to a back icon that finishes the activity. onCreate sets up the WebView before loading:
 * no cache on newer APIs, a JavaScript bridge object, JavaScript on, cross access from file URLs
 * off, and a custom user agent. The first page therefore already sees all of these settings.
 * MyWebViewClient checks each page as it starts to load and hands some navigations back to native
 * screens, finishing this activity when it does.
 */
package io.daltavan.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import io.daltavan.android.DaltavanJSProxy;
import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.util.MSILog;

public class WebViewActivity extends AppCompatActivity {

    public ProgressBar mProgress;
    WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Utils.reportPageOpenEvent(this, "T/C Page");
        Utils.reportAppmetricaEvent("T/C Page");
        mProgress = findViewById(R.id.progress);

        ImageView img_menu_nav_icon = findViewById(R.id.menu_nav_icon);
        ImageView img_menu_back_icon = findViewById(R.id.menu_back_icon);
        ImageView img_toolbar_notification_icon = findViewById(R.id.toolbar_notification_icon);
        ImageView img_toolbar_search_icon = findViewById(R.id.toolbar_search_icon);

        mWebView = findViewById(R.id.web_view);
        // JELLY_BEAN_MR2 is API 18, so only API 19 and up skip the cache; older devices keep the
        // default cache mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The bridge is registered before any loadUrl call, so scripts on the first page can
        // already reach it under the name "daltavanJSProxy".
        mWebView.addJavascriptInterface(new DaltavanJSProxy(this), "daltavanJSProxy");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new MyWebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Built from the device's OS release, model and display build, followed by a fixed
            // suffix; below KitKat the WebView keeps its default user agent.
            String ua = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.DISPLAY + ") " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.130 Crosswalk/14.43.343.24 Mobile Safari/537.36 daltavan-android-3.5.79-noheader";
            webSettings.setUserAgentString(ua);
        }

        mProgress.setVisibility(View.VISIBLE);
        img_menu_nav_icon.setVisibility(View.GONE);
        img_toolbar_notification_icon.setVisibility(View.GONE);
        img_toolbar_search_icon.setVisibility(View.GONE);
        img_menu_back_icon.setVisibility(View.VISIBLE);
        img_menu_back_icon.setOnClickListener(view -> {
            finish();
        });

        // Without the extra nothing is loaded and the WebView stays blank.
        if (getIntent().hasExtra("URL")) {
            String tandcLink = getIntent().getStringExtra("URL");
            mWebView.loadUrl(tandcLink);
        }
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Leaves URL overriding, page-finished and error handling to the WebViewClient defaults and
     * acts only when a page starts.
     */
    class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            MSILog.d("TAG", "url is :"+url);
            // Plain substring matches anywhere in the URL, query included; "signIn" is tested
            // first, so a URL containing both strings goes to login.
            if(url.contains("signIn")){
                Intent i = new Intent(WebViewActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
            else if(url.contains("subscription_f.jsp")){
                Intent i = new Intent(WebViewActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes the existing back stack, so MainActivity starts
                // as the only activity and reads the isRedirectSubscription flag set below.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("isRedirectSubscription", true);
                startActivity(i);
                finish();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }
}
