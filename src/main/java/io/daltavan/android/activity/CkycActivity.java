/*
 * Hosts one web page whose URL arrives as the "URL" intent extra, with every toolbar icon hidden
 * and the back key ignored. onCreate turns off caching on newer versions, blocks file access while
 * enabling JavaScript, sets a custom user agent, and exposes a DaltavanJSProxy to page scripts.
 * The nested web view client drives a non-cancellable progress dialog. Each page start shows it,
 * and a finish or error dismisses it and clears the field so the next start builds a new dialog.
 */
package io.daltavan.android.activity;

import android.app.ProgressDialog;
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
import io.daltavan.android.R;

public class CkycActivity extends AppCompatActivity {

    WebView mWebView;
    public ProgressBar mProgress;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ckyc);

        mProgress = findViewById(R.id.progress);
        ImageView navicon = findViewById(R.id.menu_nav_icon);
        ImageView backicon = findViewById(R.id.menu_back_icon);
        ImageView notificationicon = findViewById(R.id.toolbar_notification_icon);
        ImageView searchicon = findViewById(R.id.toolbar_search_icon);


        mWebView = findViewById(R.id.web_view);

        // Greater than JELLY_BEAN_MR2 means API 19 and up; older devices keep the default cache
        // mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        WebSettings webSettings = mWebView.getSettings();

        // Pages cannot read local files, and pages loaded from file URLs cannot reach other files
        // or origins; only JavaScript is switched on.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The user agent is built from the OS release, device model and build display id, with
            // a fixed suffix that the loaded page can detect.
            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android " + android.os.Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.DISPLAY + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.130 Crosswalk/14.43.343.24 Mobile Safari/537.36" + " daltavan-android-3.5.79-noheader");
        }

        // Page scripts reach the proxy under the global name "daltavanJSProxy"; it is registered
        // before any URL loads, so the first page already sees it.
        mWebView.addJavascriptInterface(new DaltavanJSProxy(CkycActivity.this), "daltavanJSProxy");

        navicon.setVisibility(View.GONE);
        notificationicon.setVisibility(View.GONE);
        searchicon.setVisibility(View.GONE);
        backicon.setVisibility(View.GONE);

        // Without the extra nothing is loaded and the screen stays blank, with back navigation
        // blocked.
        if (getIntent().hasExtra("URL")) {
            String url = getIntent().getStringExtra("URL");
            mWebView.loadUrl(url);
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
        return;
    }
    private void showProgress() {
        // Show the progress dialog; a redirect starts a page again while it is still shown
        if (progressDialog == null) progressDialog = new ProgressDialog(CkycActivity.this);
        // The message and non-cancellable flags are applied on every show, so the user cannot
        // dismiss the dialog while a page loads.
        progressDialog.setMessage("Loading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    // Call this method when the page has finished loading or failed
    private void hideProgress() {
        // Dismiss the progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Clearing the field after dismissing means the next showProgress creates a fresh dialog
        // instead of reusing a dismissed one.
        progressDialog = null;
    }
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning the default result keeps every navigation inside this web view.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The inline progress bar is hidden on the first finished page, and this class never
            // shows it again.
            mProgress.setVisibility(View.GONE);
            hideProgress();
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is called for failed sub-resources as well as the main page, so the
            // dialog can close before the main page finishes.
            super.onReceivedError(view, request, error);
            hideProgress();
        }
    }
}
