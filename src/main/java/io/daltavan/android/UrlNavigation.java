package io.daltavan.android;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import io.daltavan.android.util.MSILog;

/**
 * The main WebView's navigation, after DaltaVanWebviewClient has updated the menus: keeps the
 * current page url and loads the url the client passes on, which it may have rewritten.
 */
public class UrlNavigation {
    private static final String TAG = UrlNavigation.class.getName();
    private MainActivity mainActivity;
    private String currentWebviewUrl = "";

    public UrlNavigation(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public String getCurrentWebviewUrl() {
        return currentWebviewUrl;
    }

    /**
     * Web pages (and asset files) load in the view in the form given here, so a custom-scheme url
     * rewritten to https or a subscription url with the referrer added is the one that opens.
     * Other schemes that reach here (the payment app links) load nothing.
     */
    public boolean shouldOverrideUrlLoading(DaltaVanWebviewInterface view, String url) {
        if (url.startsWith("http") || url.startsWith("file:")) {
            view.loadUrl(url);
        }
        return true;
    }

    /**
     * The client's rewrite-only overload; its flag changes nothing here.
     */
    public boolean shouldOverrideUrlLoading(DaltaVanWebviewInterface view, String url, boolean flag) {
        return shouldOverrideUrlLoading(view, url);
    }

    public void onPageStarted(String url) {
        currentWebviewUrl = url;
    }

    public void onPageFinished(DaltaVanWebviewInterface view, String url) {
        currentWebviewUrl = url;
    }

    /**
     * Errors of the page itself are told to the user; those of the resources it loads are only
     * logged.
     */
    public void onReceivedError(DaltaVanWebviewInterface view, int errorCode, String failingUrl) {
        MSILog.d(TAG, "error " + errorCode + " on " + failingUrl);
        if (failingUrl != null && failingUrl.equals(currentWebviewUrl)) {
            Utils.makeToast(mainActivity, "Something went wrong,Try again later");
        }
    }

    /**
     * Page routes after '#' change the history without a new page start.
     */
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        currentWebviewUrl = url;
    }

    /**
     * The app changes no page, so every request loads as the WebView fetches it.
     */
    public WebResourceResponse interceptHtml(LeanWebView view, String url) {
        return null;
    }
}
