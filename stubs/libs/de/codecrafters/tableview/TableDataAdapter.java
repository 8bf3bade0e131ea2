// Stand-in for SortableTableView's TableDataAdapter (the library is not served here): holds the
// rows of a TableView and makes the view of each cell. The table takes it through
// TableView.setDataAdapter.
package de.codecrafters.tableview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class TableDataAdapter<T> {

    private final Context context;
    private final List<T> data;

    protected TableDataAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public T getRowData(int rowIndex) {
        return data.get(rowIndex);
    }

    public abstract View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView);

    int getRowCount() {
        return data == null ? 0 : data.size();
    }
}
