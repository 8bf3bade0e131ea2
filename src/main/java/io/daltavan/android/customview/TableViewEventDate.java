/*
 * Sets up a sortable one-column table of EconomicList rows. Its header adapter is built from the
 * Event_date string resource with black text, rows alternate between even and odd colours, and the
 * column weight depends on whether the device is a tablet.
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

public class TableViewEventDate extends SortableTableView<EconomicList> {

    boolean isTablet = false;

    public TableViewEventDate(Context context) {
        this(context, null);
    }

    /**
     * Supplies the platform listViewStyle as the default style attribute.
     */
    public TableViewEventDate(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public TableViewEventDate(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
        isTablet = Utils.isTablet(getContext());
        EventDayHeader stockHeaderAdapter = new EventDayHeader(context, new int[]{R.string.Event_date});
        stockHeaderAdapter.setTextColor(ContextCompat.getColor(context, R.color.black));
        setHeaderAdapter(stockHeaderAdapter);
        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(ContextCompat.getColor(context, R.color.table_data_row_even), ContextCompat.getColor(context, R.color.table_data_row_odd)));
        StockTableColumnWeightModel columnModel = new StockTableColumnWeightModel(1);
          // With a single column the weight cancels out, because width is tableWidth / sum *
          // weight. For a table width of 1000, both 1000 / 2 * 2 and 1000 / 1 * 1 give the full
          // 1000.
          if(!isTablet)
               columnModel.setColumnWeight(0, 1);
          else
               columnModel.setColumnWeight(0, 2);
        setColumnModel(columnModel);
    }


}
