/*
 * Builds a one-column sortable table of calendar earning entries with a company header, black
 * header text and alternating row colors, and sets that single column's weight by device type.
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

public class SortableTableViewEconomicCompany extends SortableTableView<GetCalenderResponse.EarningList> {

    public SortableTableViewEconomicCompany(Context context) {
        this(context, null);
    }

    public SortableTableViewEconomicCompany(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableTableViewEconomicCompany(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);


        final CompanyDayHeader headerAdapter = new CompanyDayHeader(context, R.string.company);
        headerAdapter.setTextColor(ContextCompat.getColor(context, R.color.black));
        setHeaderAdapter(headerAdapter);

        int rowColorEven = ContextCompat.getColor(context, R.color.table_data_row_even);
        int rowColorOdd = ContextCompat.getColor(context, R.color.table_data_row_odd);
        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(rowColorEven, rowColorOdd));
        // The isTablet initializer further down runs right after super returns, so it cannot
        // overwrite the value assigned here.
        isTablet = Utils.isTablet(context);
        StockTableColumnWeightModel columnModel = new StockTableColumnWeightModel(1);

        // The only column gets weight 2 on phones and 1 on tablets; the choice is made once, in
        // the constructor.
        if (!isTablet) {
            columnModel.setColumnWeight(0, 2);
        } else {
            columnModel.setColumnWeight(0, 1);
        }

        setColumnModel(columnModel);
    }

    boolean isTablet = false;

}
