package io.daltavan.android;

/**
 * A web view of the app (LeanWebView), as DaltaVanWebviewClient, UrlNavigation and the chat screen
 * see it.
 */
public interface DaltaVanWebviewInterface {
    void loadUrl(String url);
}
