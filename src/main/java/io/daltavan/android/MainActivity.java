package io.daltavan.android;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen: the web tool in a WebView. It opens the page it is sent to, else the home page.
 */
public class MainActivity extends AppCompatActivity {
    public static final String HOME_URL = "https://app.example/mstool/home_f.jsp";

    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mWebview = findViewById(R.id.main_webview);
        mWebview.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        String targetUrl = intent.getStringExtra("targetUrl");
        loadUrl(targetUrl != null ? targetUrl : HOME_URL);
    }

    public void loadUrl(String url) {
        mWebview.loadUrl(url);
    }
}
