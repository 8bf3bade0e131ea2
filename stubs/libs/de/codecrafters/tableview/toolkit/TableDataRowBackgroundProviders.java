// Stand-in for SortableTableView's TableDataRowBackgroundProviders (the library is not served
// here): row backgrounds that alternate between two colours, starting with the even one at row 0.
package de.codecrafters.tableview.toolkit;

import android.graphics.drawable.ColorDrawable;

import de.codecrafters.tableview.providers.TableDataRowBackgroundProvider;

public class TableDataRowBackgroundProviders {

    private TableDataRowBackgroundProviders() {
    }

    public static <T> TableDataRowBackgroundProvider<T> alternatingRowColors(int colorEven, int colorOdd) {
        return (rowIndex, rowData) -> new ColorDrawable(rowIndex % 2 == 0 ? colorEven : colorOdd);
    }
}
