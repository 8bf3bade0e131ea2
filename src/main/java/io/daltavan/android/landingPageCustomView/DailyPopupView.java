/*
 * Shows a promotional dialog sized from the screen. The one-argument constructor computes the
 * popup size, and showDailyPopup builds the Dialog, applies that size, loads the image as PNG and
 * wires close and tap handlers. Tapping the image dismisses the dialog and hands the target URL to
 * the hosting MainActivity, so the context must be one.
 */
package io.daltavan.android.landingPageCustomView;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;

public class DailyPopupView extends LinearLayout {
    private Context context;
    int device_height,device_width,dp_popup_height,dp_popup_width;

    public DailyPopupView(Context context) {
        super(context);
        this.context = context;
        device_height = Utils.getDeviceHeight(context);
        device_width = Utils.getDeviceWidth(context);
        // The popup is 60% of device height by 80% of width. For example, a 2000 by 1080 pixel
        // screen gives a 1200 by 864 pixel popup, and the int casts drop any fraction.
        dp_popup_height = (int) (device_height * 0.6);
        dp_popup_width = (int) (device_width * 0.8);
    }
    public DailyPopupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void showDailyPopup(String mImgUrl,String mUrl) {
        Log.d("showDailyPopup :  ", "showDailyPopup imgUrl is :" + mImgUrl);

        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_daily);
        RelativeLayout layout_popup = dialog.findViewById(R.id.layout_popup);
        ImageView iv_popup_daily = dialog.findViewById(R.id.iv_popup_daily);
        layout_popup.getLayoutParams().height = dp_popup_height;
        layout_popup.getLayoutParams().width = dp_popup_width;
        ImageView iv_close = dialog.findViewById(R.id.iv_popup_close);
        if (!mImgUrl.isEmpty()) {
            // Replace the last three characters (the extension) with "png"
            int pos = mImgUrl.length() - 3;
            // For example, "…/banner.jpg" gives a pos at the "j", and the new URL is
            // "…/banner.png". With an empty image URL, no image is loaded at all.
            String mNewUrl = mImgUrl.substring(0, pos);
            mNewUrl = mNewUrl + "png";
            Picasso.get().load(mNewUrl)
                    .into(iv_popup_daily);
        }
        iv_close.setOnClickListener(v -> dialog.dismiss());
        iv_popup_daily.setOnClickListener(v -> {
            dialog.dismiss();
            if(mUrl!=null){
                // A URL containing "../" has its first three characters dropped and the rest
                // joined to the portal's mstool base, so "../news.jsp" loads that base plus
                // "news.jsp". Any other URL passes through unchanged.
                String url = mUrl.contains("../") ? "https://portal.example/mstool/" + mUrl.substring(3) : mUrl;
                ((MainActivity) context).loadUrl(url);
            }

        });
        dialog.show();
    }
}
