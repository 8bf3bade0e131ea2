/*
 * Shows the signed-in member's referral code, copies it to the clipboard when tapped, and shares a
 * prefilled invitation containing that code through the system share chooser. Everything is wired
 * in onCreate. It sizes the header image, trims the toolbar to a back action, reads the stored
 * code once into referCode, and attaches the copy and share click handlers. Both handlers read
 * that same field, so the code shown and the code shared always agree.
 */
package io.daltavan.android.activity;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.daltavan.android.R;
import io.daltavan.android.Utils;

public class ReferAndEarn extends AppCompatActivity {
    private ClipData myClip;
    private ClipboardManager myClipboard;
    /**
     * Placeholder that is shown and shared when no referral code is stored.
     */
    private String referCode = "------";
    private TextView textData, membersReferalCode;
    private TextView ivShare;
    private LinearLayout overlayLayout;
    String strTextValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);

        ImageView ivActor = findViewById(R.id.iv_actor);
        final int deviceHeight = Utils.getDeviceHeight(this);
        ViewGroup.LayoutParams params = ivActor.getLayoutParams();
        // The header image gets half the device height, truncated by the int cast: 1920 gives 960,
        // and 1281 gives 640 (from 640.5). The params object is edited in place before the first
        // layout pass.
        params.height = (int) (deviceHeight * 0.5);

        ImageView menu_back_icon = findViewById(R.id.menu_back_icon);
        ImageView menu_nav_icon = findViewById(R.id.menu_nav_icon);
        ImageView toolbar_search_icon = findViewById(R.id.toolbar_search_icon);
        ImageView toolbar_notification_icon = findViewById(R.id.toolbar_notification_icon);
        ImageView toolbar_logo = findViewById(R.id.toolbar_logo);

        menu_nav_icon.setVisibility(View.GONE);
        toolbar_notification_icon.setVisibility(View.GONE);
        toolbar_search_icon.setVisibility(View.GONE);

        menu_back_icon.setVisibility(View.VISIBLE);
        menu_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The logo closes this screen with finish() instead of going through onBackPressed like
        // the back icon.
        toolbar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        overlayLayout = findViewById(R.id.overlay_layout);
        ivShare = findViewById(R.id.iv_share);
        textData = findViewById(R.id.tv_text_data);
        membersReferalCode = findViewById(R.id.members_referal_code);

        // A stored code is upper-cased before display, so "ab12cd" shows as "AB12CD". A null
        // result keeps the dash placeholder.
        if (Utils.getReferCode(this) != null)
            referCode = Utils.getReferCode(this).toUpperCase();

        membersReferalCode.setText(referCode);
        membersReferalCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 11 only the text-based clipboard exists. Newer versions get a
                // plain-text ClipData labelled "message". Both branches copy the code currently
                // displayed and show the same toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                    clipboard.setText(membersReferalCode.getText().toString() + "");
                    Utils.makeToast(getApplicationContext(), "Refer Code Copied");

                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("message", membersReferalCode.getText().toString() + "");
                    clipboard.setPrimaryClip(clip);
                    Utils.makeToast(getApplicationContext(), "Refer Code Copied");
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appName = getResources().getString(R.string.share);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // referCode is read when the share button is tapped, so the message carries the
                // upper-cased code or the placeholder. The share string resource is appended at
                // the end.
                String messageText = "I am sharing with you a subscription to Stockview Labs, worth Rs. 1500 for 1 Month,  FREE of cost. Stockview Labs is a global leader in stock market advisory and a great stock research tool that I have been using. To accept, use code " + referCode + " while signing up. Happy Investing! " + appName;
                sendIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                // Wrapping the intent in createChooser makes the app picker appear on every share,
                // titled "Share via".
                startActivity(Intent.createChooser(sendIntent, "Share via"));

            }
        });
    }

}
