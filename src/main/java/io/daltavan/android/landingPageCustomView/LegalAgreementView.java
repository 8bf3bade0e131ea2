/*
 * Shows a dialog that cannot be cancelled, displays HTML agreement text in a web view, and reports
 * acceptance to the server. showAlertDialog builds the dialog and wires every listener. The scroll
 * view reports scroll and layout changes to onScrollChanged, which enables the accept button once
 * the end of the content is visible. A checkbox listener stores its state in a field that the
 * accept click reads. Accepting closes the dialog and sends the member id and agreement id through
 * ServerOperations, and links tapped in the page are handed to the system.
 */
package io.daltavan.android.landingPageCustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import im.delight.android.webview.AdvancedWebView;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.ServerOperations;

public class LegalAgreementView extends LinearLayout implements View.OnTouchListener, ViewTreeObserver.OnScrollChangedListener {
    private AdvancedWebView webView;
    /**
     * Mirrors the checkbox and starts false, so tapping accept before ticking the box only shows
     * the toast.
     */
    boolean isChecked;

    int device_height, device_width;
    int dp_popup_width, dp_popup_height;

    ScrollView scrollView;
    private Button btnAccept;
    Context context;
    Dialog dialog;

    public LegalAgreementView(Context context) {
        super(context);
        this.context = context;
    }

    public void showAlertDialog(String message, String legalID){
        MSILog.d("TAG", "data is : "+message+" and legalid is: "+legalID);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_legal_agreementview);
        btnAccept = dialog.findViewById(R.id.btnAccept);

        scrollView = (ScrollView)dialog.findViewById(R.id.scrollView);
        // onTouch returns false, so this listener never consumes touches and the scroll view
        // scrolls as usual.
        scrollView.setOnTouchListener(this);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this::onScrollChanged);

        TextView heading = (TextView)dialog.findViewById(R.id.tvHeadingreason);
        CheckBox cbAccept = (CheckBox)dialog.findViewById(R.id.cbaccept);
        webView = dialog.findViewById(R.id.webview);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the next line, neither a touch outside nor the back key closes the dialog.
        // It closes only through accept or a link to the subscription page.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Adds 90 points to the current text zoom percentage, for example from the default 100 to
        // 190.
        webView.getSettings().setTextZoom(webView.getSettings().getTextZoom() + 90);
        // Loads the message string itself as the page's HTML instead of fetching a URL.
        webView.loadDataWithBaseURL(null,message, "text/html; charset=utf-8", "UTF-8", null);

        cbAccept.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.isChecked = isChecked;
        });

        btnAccept.setOnClickListener(view -> {
            MSILog.d("TAG", "on click accept");
            if (isChecked) onAcceptAgreement(legalID);
            else {
                Toast.makeText(context, "Please accept legal agreement", Toast.LENGTH_SHORT).show();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Only links whose URL contains this page name also close the dialog. Other
                    // links leave it open behind the opened viewer.
                    if (url.contains("subscription_f.jsp")) {
                        if (dialog != null) dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every link, including the one above, goes to the system as an ACTION_VIEW
                // intent. Returning true stops the web view from navigating to it itself.
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
    }

    private void onAcceptAgreement(String legalID) {
        // The dialog closes before the request is sent, so it stays closed whatever the server
        // answers. The callback only logs the response.
        dialog.dismiss();
        ServerOperations.saveLegalAgreement(Utils.getMemberId(context) + "", legalID, 1, (result, response) -> {
            MSILog.d("TAG", "saveLegalAgreement is done : "+response.toString());
        });
    }

    // Enables the accept button once the content's bottom is in view: scrolled to, or shown
    // without scrolling (checked after each layout too).
    @Override
    public void onScrollChanged() {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

        // Zero means the last child's bottom is exactly at the viewport's bottom, e.g. 2000 - (800
        // + 1200); below zero, the content is shorter than the viewport. The button is never
        // disabled again here.
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        if (diff <= 0) {
            btnAccept.setEnabled(true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
