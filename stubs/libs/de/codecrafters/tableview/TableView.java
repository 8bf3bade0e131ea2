// Stand-in for SortableTableView's TableView (the library is not served here): a header row made
// by the TableHeaderAdapter, above scrolling data rows whose cells the TableDataAdapter makes.
// Column widths come from the TableColumnModel (no model: no columns; in a sideways scroll the table
// widens until each column holds its widest cell), row backgrounds from the
// TableDataRowBackgroundProvider. A long press on a row of a LongPressAwareTableDataAdapter
// switches that row to its long-press cells, and a second long press back.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.codecrafters.tableview.model.TableColumnModel;
import de.codecrafters.tableview.providers.TableDataRowBackgroundProvider;
import de.codecrafters.tableview.toolkit.LongPressAwareTableDataAdapter;

public class TableView<T> extends LinearLayout {

    private final RowLayout headerRow;
    private final LinearLayout dataRows;
    private TableHeaderAdapter headerAdapter;
    private TableDataAdapter<T> dataAdapter;
    private TableDataRowBackgroundProvider<? super T> rowBackgroundProvider;
    private TableColumnModel columnModel;
    private int longPressedRow = -1;

    public TableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
        setOrientation(VERTICAL);
        headerRow = new RowLayout(context);
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dataRows = new LinearLayout(context);
        dataRows.setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(dataRows, new ScrollView.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setHeaderAdapter(TableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        renderHeader();
    }

    /**
     * Shows the adapter's rows. The header is made again too, so that header views that show
     * the app's sort state (which changes before new data is given) are up to date.
     */
    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        longPressedRow = -1;
        renderHeader();
        renderRows();
    }

    public void setDataRowBackgroundProvider(TableDataRowBackgroundProvider<? super T> rowBackgroundProvider) {
        this.rowBackgroundProvider = rowBackgroundProvider;
        renderRows();
    }

    public void setColumnModel(TableColumnModel columnModel) {
        this.columnModel = columnModel;
        renderHeader();
        renderRows();
    }

    /**
     * Where the parent leaves the width open (a HorizontalScrollView), the table takes the least
     * width, from the one the parent offers up, at which each column with a width holds its widest cell.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && columnModel != null) {
            int width = Math.max(MeasureSpec.getSize(widthMeasureSpec), 1);
            for (int column = 0; column < columnCount(); column++) {
                int widest = widestCell(headerRow, column);
                for (int row = 0; row < dataRows.getChildCount(); row++) {
                    widest = Math.max(widest, widestCell((ViewGroup) dataRows.getChildAt(row), column));
                }
                int columnWidth;
                while ((columnWidth = columnModel.getColumnWidth(column, width)) > 0 && columnWidth < widest) {
                    width += Math.max(1, (int) ((long) width * (widest - columnWidth) / columnWidth));
                }
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static int widestCell(ViewGroup row, int column) {
        if (column >= row.getChildCount()) {
            return 0;
        }
        View cell = row.getChildAt(column);
        cell.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return cell.getMeasuredWidth();
    }

    private int columnCount() {
        return columnModel == null ? 0 : columnModel.getColumnCount();
    }

    private void renderHeader() {
        headerRow.removeAllViews();
        if (headerAdapter == null) {
            return;
        }
        for (int column = 0; column < columnCount(); column++) {
            headerRow.addView(orEmpty(headerAdapter.getHeaderView(column, headerRow)));
        }
    }

    private void renderRows() {
        dataRows.removeAllViews();
        if (dataAdapter == null) {
            return;
        }
        for (int row = 0; row < dataAdapter.getRowCount(); row++) {
            dataRows.addView(makeRow(row));
        }
    }

    private View makeRow(final int rowIndex) {
        RowLayout row = new RowLayout(getContext());
        boolean longPressed = rowIndex == longPressedRow;
        for (int column = 0; column < columnCount(); column++) {
            View cell = null;
            if (longPressed) {
                cell = ((LongPressAwareTableDataAdapter<T>) dataAdapter).getLongPressCellView(rowIndex, column, row);
            }
            if (cell == null) {
                cell = dataAdapter.getDefaultCellView(rowIndex, column, row);
            }
            row.addView(orEmpty(cell));
        }
        if (rowBackgroundProvider != null) {
            row.setBackground(rowBackgroundProvider.getRowBackground(rowIndex, dataAdapter.getRowData(rowIndex)));
        }
        if (dataAdapter instanceof LongPressAwareTableDataAdapter) {
            row.setOnLongClickListener(v -> {
                int previous = longPressedRow;
                longPressedRow = previous == rowIndex ? -1 : rowIndex;
                replaceRow(rowIndex);
                if (previous >= 0 && previous != rowIndex) {
                    replaceRow(previous);
                }
                return true;
            });
        }
        return row;
    }

    private void replaceRow(int rowIndex) {
        if (rowIndex < dataRows.getChildCount()) {
            dataRows.removeViewAt(rowIndex);
            dataRows.addView(makeRow(rowIndex), rowIndex);
        }
    }

    private View orEmpty(View view) {
        return view != null ? view : new View(getContext());
    }

    /**
     * One row of cells side by side, each as wide as the column model says for the row's width;
     * every cell gets the height of the tallest.
     */
    private class RowLayout extends ViewGroup {

        RowLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View cell = getChildAt(i);
                int cellWidth = Math.max(columnModel.getColumnWidth(i, width), 0);
                cell.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, cell.getMeasuredHeight());
            }
            for (int i = 0; i < getChildCount(); i++) {
                View cell = getChildAt(i);
                cell.measure(MeasureSpec.makeMeasureSpec(cell.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int x = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View cell = getChildAt(i);
                cell.layout(x, 0, x + cell.getMeasuredWidth(), cell.getMeasuredHeight());
                x += cell.getMeasuredWidth();
            }
        }
    }
}
