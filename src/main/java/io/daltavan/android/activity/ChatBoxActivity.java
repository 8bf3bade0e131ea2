/*
 * Shows a chat web page full screen with a close button. onCreate reports the page open, sets the
 * close button's padding from the device height and applies the shared chat web view setup. It
 * then picks the chat URL: a session id from the stored auth cookie is appended only when a cookie
 * exists and the stored device id is not the shared web value. Closing hides the keyboard before
 * finishing, and loadInMainactivity hands a URL on to MainActivity.
 */
package io.daltavan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.daltavan.android.DaltaVanWebviewInterface;
import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.WebViewSetup;

public class ChatBoxActivity extends AppCompatActivity {
    ImageButton ivCloseChat;
    private DaltaVanWebviewInterface mWebview;
    RelativeLayout layoutChatbox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double height = Utils.getDeviceHeight(this);
        // Padding is 0.56% of the device height, truncated to whole pixels; for example, a height
        // of 2000 gives 2000 × 0.0056 = 11.2, so 11 on each side.
        int devicepadding = (int) (height * 0.0056);

        Utils.reportPageOpenEvent(this, "Chat Box");
        Utils.reportAppmetricaEvent( "Chat Box");
        setContentView(R.layout.activity_chatbox);
        mWebview = (DaltaVanWebviewInterface) findViewById(R.id.webview);
        ivCloseChat = findViewById(R.id.iv_close_chat);
        Utils.setPadding(ivCloseChat, devicepadding, devicepadding, devicepadding, devicepadding);

        // Setup runs before any loadUrl below, so the chat page loads with the configured web
        // view.
        setupWebviewChatbox(mWebview);

        // A null cookie means no signed-in user, so the URL carries no session id; a non-null
        // cookie is read again to build the URL.
        if (Utils.getUserAuthCookie(ChatBoxActivity.this) != null ) {

            // The shared web device id gets the chat without a session id
            if(Utils.getDeviceId(ChatBoxActivity.this)!=null &&Utils.getDeviceId(ChatBoxActivity.this).equalsIgnoreCase("MarketSmithINDUID-Web0000000000")){
                mWebview.loadUrl("https://app.example/tool/chatbot.html?v=12.3&device=mobile");
            } else {
                mWebview.loadUrl("https://app.example/tool/chatbot.html?v=12.3&device=mobile&mssessionid="+Utils.getUserAuthCookie(ChatBoxActivity.this));
            }
        } else {
            mWebview.loadUrl("https://app.example/tool/chatbot.html?v=12.3&device=mobile");
        }

        ivCloseChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button's window token lets the keyboard opened for chat input be
                // hidden, so it does not stay on screen after this activity finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
            }
        });
    }

    /**
     * Starts MainActivity with the URL under the "destinationUrl" extra; this activity is not
     * finished, so it stays beneath on the back stack.
     */
    public void loadInMainactivity(String url) {
        Intent i = new Intent(ChatBoxActivity.this, MainActivity.class);
        i.putExtra("destinationUrl", url);
        startActivity(i);

    }


    private void setupWebviewChatbox(DaltaVanWebviewInterface webView) {

        // The chat-specific setup gets this activity as its context.
        WebViewSetup.setupWebviewForChatActivity(webView, ChatBoxActivity.this);

    }
}
