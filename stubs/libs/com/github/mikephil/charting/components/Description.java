// Stand-in for MPAndroidChart's Description (the library is not served here): a chart's
// description text, which the stand-in charts never draw; the setting is accepted and dropped.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
