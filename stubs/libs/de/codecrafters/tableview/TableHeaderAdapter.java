// Stand-in for SortableTableView's TableHeaderAdapter (the library is not served here): makes
// the header view of each column; the TableView shows them as they are, click listeners included.
package de.codecrafters.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TableHeaderAdapter {

    private final Context context;

    public TableHeaderAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getHeaderView(int columnIndex, ViewGroup parentView);
}
