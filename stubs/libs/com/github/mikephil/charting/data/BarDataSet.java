// Stand-in for MPAndroidChart's BarDataSet (the library is not served here): a labelled list of
// bar entries and the colours to draw them in (by entry, or by stack segment for stacked bars).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet {

    private static final int DEFAULT_COLOR = 0xFF4A90D9;

    private final List<BarEntry> entries;
    private final String label;
    private List<Integer> colors = Collections.singletonList(DEFAULT_COLOR);

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        this.colors = list;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    /** The colour for the entry (or stack segment) at this index; the colours repeat. */
    public int getColor(int index) {
        return colors.isEmpty() ? DEFAULT_COLOR : colors.get(index % colors.size());
    }
}
