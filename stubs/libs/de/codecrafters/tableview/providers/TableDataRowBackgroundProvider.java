// Stand-in for SortableTableView's TableDataRowBackgroundProvider (the library is not served
// here): gives the background of each data row of a TableView.
package de.codecrafters.tableview.providers;

import android.graphics.drawable.Drawable;

public interface TableDataRowBackgroundProvider<T> {

    Drawable getRowBackground(int rowIndex, T rowData);
}
