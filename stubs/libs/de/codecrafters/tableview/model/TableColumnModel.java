// Stand-in for SortableTableView's TableColumnModel (the library is not served here): tells a
// TableView how many columns it has and how wide each one is.
package de.codecrafters.tableview.model;

public interface TableColumnModel {

    int getColumnCount();

    void setColumnCount(int columnCount);

    int getColumnWidth(int columnIndex, int tableWidth);
}
