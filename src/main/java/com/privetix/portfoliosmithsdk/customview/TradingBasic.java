/*
 * Inflates the trading-basics layout into this LinearLayout, with no data binding or behaviour of
 * its own.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.privetix.portfoliosmithsdk.R;

public class TradingBasic extends LinearLayout {
    public TradingBasic(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_trading_basic, this, true);
    }
}
