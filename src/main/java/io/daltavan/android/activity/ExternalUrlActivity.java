/*
 * Shows the page named by the "externalUrl" intent extra in an AdvancedWebView, with a close
 * button that hides the keyboard and finishes. The close button's padding is scaled from the
 * screen height. The view is cast to DaltaVanWebviewInterface for the shared external-URL setup,
 * which runs before the URL loads.
 */
package io.daltavan.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

import io.daltavan.android.DaltaVanWebviewInterface;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.WebViewSetup;

public class ExternalUrlActivity extends AppCompatActivity {

    ImageButton ivClose;
    private AdvancedWebView mWebview;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_url);
        double height = Utils.getDeviceHeight(this);
        // The same 0.56% scale as the chat screen; for example, a height of 1600 gives 8.96,
        // truncated to 8.
        int devicepadding = (int) (height * 0.0056);
        mWebview = findViewById(R.id.webview);
        ivClose = findViewById(R.id.iv_close_url);
        Utils.setPadding(ivClose, devicepadding, devicepadding, devicepadding, devicepadding);
        url = getIntent().getStringExtra("externalUrl");
        mWebview.getSettings().setJavaScriptEnabled(true);
        // The cast requires the layout's web view to also implement DaltaVanWebviewInterface,
        // otherwise it throws ClassCastException.
        setUpWebView((DaltaVanWebviewInterface) mWebview);

        // url is null when the intent carries no "externalUrl" extra.
        mWebview.loadUrl(url);

        ivClose.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            finish();
        });
    }


    private void setUpWebView(DaltaVanWebviewInterface webView) {
        WebViewSetup.setupwebviewExternalUrl(webView, this);
    }
}
