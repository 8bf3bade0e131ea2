package io.daltavan.android;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.daltavan.android.activity.ChatBoxActivity;
import io.daltavan.android.activity.ExternalUrlActivity;

/**
 * Settings of the web views of the chat and external-url screens.
 */
public class WebViewSetup {

    /**
     * The chat page runs JavaScript. A link in it opens in the main screen when it is on the web
     * tool's host, and in ExternalUrlActivity otherwise.
     */
    public static void setupWebviewForChatActivity(DaltaVanWebviewInterface webview, final ChatBoxActivity activity) {
        WebView webView = (WebView) webview;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(activity.getString(R.string.Environment))) {
                    activity.loadInMainactivity(url);
                } else {
                    Intent intent = new Intent(activity, ExternalUrlActivity.class);
                    intent.putExtra("externalUrl", url);
                    activity.startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * The external page runs JavaScript, and its links keep loading in the same view.
     */
    public static void setupwebviewExternalUrl(DaltaVanWebviewInterface webview, ExternalUrlActivity activity) {
        WebView webView = (WebView) webview;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
