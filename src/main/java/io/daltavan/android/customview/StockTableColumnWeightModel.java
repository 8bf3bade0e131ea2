package io.daltavan.android.customview;

import de.codecrafters.tableview.model.TableColumnModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Column widths are split from the table width in proportion to per-column weights. Columns
 * without a weight count as 1.
 */
public class StockTableColumnWeightModel implements TableColumnModel {

    private static final double DEFAULT_COLUMN_WEIGHT = 1;

    private final Map<Integer, Double> columnWeights;
    private int columnCount;

    public StockTableColumnWeightModel(int columnCount) {
        this.columnWeights = new HashMap<>();
        this.columnCount = columnCount;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int getColumnWidth(int columnIndex, int tableWidth) {
        double columnWeightSum = getColumnWeightSum();
        // Each width is truncated, so the columns never take more than the table width. For a width
        // of 1000 and three weight-1 columns, each column gets 333, leaving 1 px unused. A weight
        // sum of 0 gives every column 0.
        return (int) ((tableWidth / columnWeightSum) * getColumnWeight(columnIndex));
    }

    public void setColumnWeight(int columnIndex, double weight) {
        columnWeights.put(columnIndex, weight);
    }

    public double getColumnWeight(int columnIndex) {
        Double weight = columnWeights.get(columnIndex);
        return weight == null ? DEFAULT_COLUMN_WEIGHT : weight;
    }

    public double getColumnWeightSum() {
        double columnWeightSum = 0;

        for (int i = 0; i < columnCount; i++) {
            columnWeightSum += getColumnWeight(i);
        }

        return columnWeightSum;
    }

}
