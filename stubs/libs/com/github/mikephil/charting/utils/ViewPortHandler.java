// Stand-in for MPAndroidChart's ViewPortHandler (the library is not served here): only named in a
// ValueFormatter's signature; it has nothing in it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
