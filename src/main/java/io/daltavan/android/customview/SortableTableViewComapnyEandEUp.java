/*
 * Sets up a sortable table of EconomicList rows with four header titles (event date, day, country,
 * event), black header text and alternating even and odd row colors. Column widths come from a
 * four-column weight model whose values depend on whether Utils reports a tablet.
 */
package io.daltavan.android.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.EconomicList;

public class SortableTableViewComapnyEandEUp extends SortableTableView<EconomicList> {

    public SortableTableViewComapnyEandEUp(Context context) {
        this(context, null);
    }

    public SortableTableViewComapnyEandEUp(Context context, AttributeSet attributes) {
        // The shorter constructors chain here with listViewStyle as the default style, so setup
        // runs once.
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableTableViewComapnyEandEUp(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);


        final CalanderHeaderAdapterUp headerAdapter = new CalanderHeaderAdapterUp(context, R.string.Event_date, R.string.event_day, R.string.Country, R.string.Event);
        // The isTablet initializer further down runs right after super returns, before this line,
        // so this assignment is the value that sticks.
        isTablet = Utils.isTablet(getContext());
        headerAdapter.setTextColor(ContextCompat.getColor(context, R.color.black));
        setHeaderAdapter(headerAdapter);

        int rowColorEven = ContextCompat.getColor(context, R.color.table_data_row_even);
        int rowColorOdd = ContextCompat.getColor(context, R.color.table_data_row_odd);
        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(rowColorEven, rowColorOdd));

        StockTableColumnWeightModel columnModel = new StockTableColumnWeightModel(4);
        // Column 0 gets weight 0 on both layouts; weights total 4 on phones (0+0.5+0.5+3) and 7 on
        // tablets (0+1.5+1.5+4).
        if (!isTablet) {
            columnModel.setColumnWeight(0, 0);

            columnModel.setColumnWeight(1, 0.5);
            columnModel.setColumnWeight(2, 0.5);
            columnModel.setColumnWeight(3, 3);

        } else {
            columnModel.setColumnWeight(0, 0);

            columnModel.setColumnWeight(1, 1.5);
            columnModel.setColumnWeight(2, 1.5);
            columnModel.setColumnWeight(3, 4);
        }

        setColumnModel(columnModel);
    }

    boolean isTablet = false;

}
