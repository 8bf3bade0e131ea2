package com.privetix.portfoliosmithsdk.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Chart value labels show the value rounded to the nearest whole number, so 12.5 becomes 13 and
 * 12.4 becomes 12.
 */
class MyValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return "" + Math.round(value);
    }
}
