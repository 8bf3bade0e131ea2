/*
 * Turns a dp value into whole pixels by scaling with the system display density against the 160
 * dpi baseline and rounding.
 */
package io.daltavan.android.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class PxToDp {

    public static int dpToPx(int dp) {
        // 160 is DENSITY_DEFAULT: 4 dp at densityDpi 320 gives 8 px.
        float px = dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }
}
