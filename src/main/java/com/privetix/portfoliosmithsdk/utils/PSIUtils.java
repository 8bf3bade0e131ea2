package com.privetix.portfoliosmithsdk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.privetix.portfoliosmithsdk.exceptions.PSIFileException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The SDK's shared helpers: the PSI token, row validation, screen sizes, chart colours and the
 * readers that turn the report (a JSON array) into what each report view draws.
 */
public class PSIUtils {
    /**
     * The Authorization header of the report request, as the host hands it to PSISdk.
     */
    private static String token;

    public static void setToken(String token) {
        PSIUtils.token = token;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Drops, in place, the rows that lack Symbol, Quantity, BuyDate, Type or BuyPrice; see
     * FileManagerUtils.validateData.
     */
    public static ArrayList<HashMap<String, String>> validateData(ArrayList<HashMap<String, String>> data) throws PSIFileException {
        return FileManagerUtils.validateData(data);
    }

    /**
     * The screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float pxToDp(Context context, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return px / displayMetrics.density;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * (displayMetrics.densityDpi / 160f));
    }

    /**
     * The height in pixels that text takes in a TextView of the given width, text size (sp),
     * typeface and extra line spacing (px).
     */
    public static int getHeight(Context context, String text, int textSize, int width, Typeface typeface, int lineSpacing) {
        TextView textView = new TextView(context);
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setLineSpacing(lineSpacing, 1f);
        textView.setText(text);
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }
}
