// Stand-in for SortableTableView's SortableTableView (the library is not served here): a
// TableView whose sorting is the app's: the app's header views carry their own click listeners,
// which the table shows untouched, and the app hands the sorted rows back with setDataAdapter.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;

public class SortableTableView<T> extends TableView<T> {

    public SortableTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
    }
}
