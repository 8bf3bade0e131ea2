/*
 * Builds one axis label for HorizontalChartView: the inflated TextView shows the given text
 * centred, with its layout width forced to mWidth, a pixel value.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.portfoliosmithsdk.R;

public class HorizontalChartFooterView extends LinearLayout {


    public HorizontalChartFooterView(Context context, String footerValue, int mWidth) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_horizontal_footer_item, this, true);
        TextView tvIndicator = findViewById(R.id.tvIndicator);
        tvIndicator.setText(footerValue);
        tvIndicator.getLayoutParams().width=mWidth;
        tvIndicator.setGravity(Gravity.CENTER);
    }
}
