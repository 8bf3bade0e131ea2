// Stand-in for MPAndroidChart's ValueFormatter (the library is not served here): turns a chart
// value into text. The stand-in charts draw no value text, so they don't call it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
