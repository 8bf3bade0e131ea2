/*
 * Builds a three-column sortable table of calendar earning entries headed company, earning due
 * date and industry name, with black header text and alternating row colors. Column weights are
 * picked once, in the constructor, from Utils.isTablet.
 */
package io.daltavan.android.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.GetCalenderResponse;

public class SortableTableViewEconomic extends SortableTableView<GetCalenderResponse.EarningList> {
    /**
     * Declared before the constructor, but its false initializer runs just after super returns,
     * before the constructor body sets the real value.
     */
    boolean isTablet = false;

    public SortableTableViewEconomic(Context context) {
        this(context, null);
    }

    public SortableTableViewEconomic(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableTableViewEconomic(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);


        final EconomicHeader headerAdapter = new EconomicHeader(context, R.string.company, R.string.Earning_due_date, R.string.Industry_name);
        isTablet = Utils.isTablet(getContext());
        headerAdapter.setTextColor(ContextCompat.getColor(context, R.color.black));
        setHeaderAdapter(headerAdapter);

        int rowColorEven = ContextCompat.getColor(context, R.color.table_data_row_even);
        int rowColorOdd = ContextCompat.getColor(context, R.color.table_data_row_odd);
        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(rowColorEven, rowColorOdd));

        StockTableColumnWeightModel columnModel = new StockTableColumnWeightModel(3);

        // Column 0 has weight 0 on both layouts; the other two get 1.1 and 2 on phones (total 3.1)
        // and 2.1 and 3 on tablets (total 5.1).
        if (!isTablet) {
            columnModel.setColumnWeight(0, 0);
            columnModel.setColumnWeight(1, 1.1);
            columnModel.setColumnWeight(2, 2);

        } else {
            columnModel.setColumnWeight(0, 0);
            columnModel.setColumnWeight(1, 2.1);
            columnModel.setColumnWeight(2, 3);
        }
        setColumnModel(columnModel);
    }

}
