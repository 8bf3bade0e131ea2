/*
 * Inflates one legend row: a swatch filled with colorCode and a title, struck through when remove
 * is true to mark a hidden slice. The strike-through flag is ORed into the existing paint flags,
 * so other text flags are kept.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.portfoliosmithsdk.R;

public class PieChartLegendView extends LinearLayout {

    public PieChartLegendView(Context context, String title, int colorCode, boolean remove) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_pie_chart_legent, this, true);
        findViewById(R.id.rlIndicatorView).setBackgroundColor(colorCode);
        TextView textView = findViewById(R.id.tvTitle);
        textView.setText(title);
        if(remove){
            textView.setPaintFlags(textView.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
