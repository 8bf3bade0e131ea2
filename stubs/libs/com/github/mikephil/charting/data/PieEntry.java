// Stand-in for MPAndroidChart's PieEntry (the library is not served here): one slice's value and
// label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }
}
