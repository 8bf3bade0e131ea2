// Stand-in for MPAndroidChart's Highlight (the library is not served here): only named in
// OnChartValueSelectedListener; it has nothing in it.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
