package io.daltavan.android;

import android.content.Context;
import android.util.AttributeSet;

import im.delight.android.webview.AdvancedWebView;

/**
 * The app's WebView, inflated from the layouts of the main, chat and external-url screens.
 */
public class LeanWebView extends AdvancedWebView implements DaltaVanWebviewInterface {

    public LeanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
