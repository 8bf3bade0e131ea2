// Stand-in for MPAndroidChart's OnChartValueSelectedListener (the library is not served here):
// told when a value of a chart is selected. The stand-in charts have no touch selection, so they
// never call it.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
