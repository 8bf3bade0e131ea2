/*
 * Builds a one-column sortable table of PriceListData with a company header in black text. Its
 * header adapter casts the context to MainActivity to reach the sort state, so this view throws
 * ClassCastException unless it is created with a MainActivity context.
 */
package io.daltavan.android.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import de.codecrafters.tableview.SortableTableView;

import io.daltavan.android.R;
import io.daltavan.android.model.PriceListData;

public class SortableTableViewCompanyDown extends SortableTableView<PriceListData> {
    public SortableTableViewCompanyDown(Context context) {
        this(context, null);
    }

    public SortableTableViewCompanyDown(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableTableViewCompanyDown(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);


        final StockHeaderAdapterCompanyDown headerAdapter = new StockHeaderAdapterCompanyDown(context, R.string.company);
        headerAdapter.setTextColor(ContextCompat.getColor(context, R.color.black));
        setHeaderAdapter(headerAdapter);

        // The weight model has one column, matching the single header title.
        StockTableColumnWeightModel columnModel = new StockTableColumnWeightModel(1);
        columnModel.setColumnWeight(0, 1);
        setColumnModel(columnModel);
    }
}
