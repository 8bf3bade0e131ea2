/*
 * Builds a one-column sortable table of PriceListData titled company, with black header text and
 * alternating even and odd row colors taken from color resources.
 */
package io.daltavan.android.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

import io.daltavan.android.R;
import io.daltavan.android.model.PriceListData;

public class SortableTableViewCompanyUp extends SortableTableView<PriceListData> {

    public SortableTableViewCompanyUp(Context context) {
        this(context, null);
    }

    public SortableTableViewCompanyUp(Context context, AttributeSet attributes) {
        // Default style is listViewStyle; every constructor ends in the three-argument one, where
        // all setup happens.
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableTableViewCompanyUp(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);


        final StockHeaderAdapterCompanyUp headerAdapter = new StockHeaderAdapterCompanyUp(context, R.string.company);
        headerAdapter.setTextColor(ContextCompat.getColor(context, R.color.black));
        setHeaderAdapter(headerAdapter);

        int rowColorEven = ContextCompat.getColor(context, R.color.table_data_row_even);
        int rowColorOdd = ContextCompat.getColor(context, R.color.table_data_row_odd);
        // The provider picks the even or odd color by row index, giving striped rows.
        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(rowColorEven, rowColorOdd));

        // Weight model size 1 matches the single header title.
        StockTableColumnWeightModel columnModel = new StockTableColumnWeightModel(1);
        columnModel.setColumnWeight(0, 1);
        setColumnModel(columnModel);
    }

}
