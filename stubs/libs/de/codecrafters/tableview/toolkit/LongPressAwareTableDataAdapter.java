// Stand-in for SortableTableView's LongPressAwareTableDataAdapter (the library is not served
// here): a data adapter that also makes the cells of a long-pressed row (a null cell falls back
// to the default one).
package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import de.codecrafters.tableview.TableDataAdapter;
import de.codecrafters.tableview.TableView;

public abstract class LongPressAwareTableDataAdapter<T> extends TableDataAdapter<T> {

    /** The table is not kept: it takes this adapter through TableView.setDataAdapter. */
    public LongPressAwareTableDataAdapter(Context context, List<T> data, TableView<T> tableView) {
        super(context, data);
    }

    public abstract View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView);
}
