/*
 * Builds a ten-column sortable table of PriceListData with the same titles, weights and row colors
 * as SortableTableViewDown, but with StockHeaderAdapterUp as the header adapter. Header text is
 * black.
 */
package io.daltavan.android.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

import io.daltavan.android.R;
import io.daltavan.android.model.PriceListData;

public class SortableTableViewUp extends SortableTableView<PriceListData> {

    public SortableTableViewUp(Context context) {
        this(context, null);
    }

    public SortableTableViewUp(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableTableViewUp(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);


        // Ten string resource ids become the header titles in column order; the weight model below
        // must cover the same ten indices.
        final StockHeaderAdapterUp headerAdapter = new StockHeaderAdapterUp(context, R.string.company, R.string.price, R.string.price_change, R.string.price_per_change, R.string.volume_per_change, R.string.master_score, R.string.eps_strength, R.string.price_strength, R.string.buyer_demand, R.string.group_rank);
        headerAdapter.setTextColor(ContextCompat.getColor(context, R.color.black));
        setHeaderAdapter(headerAdapter);

        int rowColorEven = ContextCompat.getColor(context, R.color.table_data_row_even);
        int rowColorOdd = ContextCompat.getColor(context, R.color.table_data_row_odd);
        // Even and odd row colors come from color resources and alternate by row index.
        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(rowColorEven, rowColorOdd));

        // Weights are 0 for column 0, 1.5 for column 1 and 2 for columns 2 to 9, totalling 17.5.
        StockTableColumnWeightModel columnModel = new StockTableColumnWeightModel(10);
        columnModel.setColumnWeight(0, 0);
        columnModel.setColumnWeight(1, 1.5);
        columnModel.setColumnWeight(2, 2);
        columnModel.setColumnWeight(3, 2);
        columnModel.setColumnWeight(4, 2);
        columnModel.setColumnWeight(5, 2);
        columnModel.setColumnWeight(6, 2);
        columnModel.setColumnWeight(7, 2);
        columnModel.setColumnWeight(8, 2);
        columnModel.setColumnWeight(9, 2);
        setColumnModel(columnModel);
    }

}
