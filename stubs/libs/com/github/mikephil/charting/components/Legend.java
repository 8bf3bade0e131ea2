// Stand-in for MPAndroidChart's Legend (the library is not served here): a chart's legend, which
// the stand-in charts never draw; the setting is accepted and dropped.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
