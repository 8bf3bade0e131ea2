// Stand-in for MPAndroidChart's PieDataSet (the library is not served here): the slices of a pie
// and their colours. Value text is not drawn, so its colour and size are accepted and dropped,
// and so is the space between slices.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieDataSet {

    private static final int DEFAULT_COLOR = 0xFF4A90D9;

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = Collections.singletonList(DEFAULT_COLOR);

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public void setSliceSpace(float sliceSpace) {
        // Dropped: slices are drawn edge to edge.
    }

    public void setValueTextColor(int color) {
        // Dropped: no value text is drawn.
    }

    public void setValueTextSize(float size) {
        // Dropped: no value text is drawn.
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** The colour for the slice at this index; the colours repeat. */
    public int getColor(int index) {
        return colors.isEmpty() ? DEFAULT_COLOR : colors.get(index % colors.size());
    }
}
