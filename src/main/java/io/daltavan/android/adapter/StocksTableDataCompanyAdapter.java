/*
 * Builds the single company-name column of a stock table, shown as a tappable link per row. The
 * constructor computes padding from the device height, as the stock table adapter does.
 * getDefaultCellView sends column 0 to renderCompanyName, which hands the name and symbol to
 * renderString. The click on a cell first tells MainActivity to set its list data, then loads the
 * symbol's list-view page.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.toolkit.LongPressAwareTableDataAdapter;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.PriceListData;

import java.text.DecimalFormat;
import java.util.List;

public class StocksTableDataCompanyAdapter extends LongPressAwareTableDataAdapter<PriceListData> {

    private static int TEXT_SIZE = 12;
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");
   /**
    * Padding in pixels: dp_10 is vertical and dp_20 horizontal. For example, a 2400-pixel screen
    * gives (int)13.44 = 13 and (int)26.88 = 26.
    */
   int dp_10, dp_20,device_height;

    /**
     * flag is accepted but plays no part in the colour or layout here.
     */
    public StocksTableDataCompanyAdapter(final Context context, final List<PriceListData> data,
                                  final TableView<PriceListData> tableView,boolean flag) {

        super(context, data, tableView);
        device_height = Utils.getDeviceHeight(getContext());
        dp_10=(int)(device_height*0.0056);
        dp_20=(int)(device_height*0.0112);

    }

    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final PriceListData stock = getRowData(rowIndex);
        View renderedView = null;
        // Only column 0 is rendered here, so every other column index yields null.
        switch (columnIndex) {
            case 0:
                renderedView = renderCompanyName(stock);
                break;
        }
        return renderedView;
    }

    private View renderCompanyName(PriceListData stock) {
        String companyName = stock.getCoName();
        String symbol = stock.getSymbol();
       return renderString(companyName,symbol);
    }

    /**
     * An empty name shows "N/A", while the link still uses symbol.
     */
    private View renderString(String value, String symbol) {
        TextView textView = new TextView(getContext());
        if(value.isEmpty()){
            textView.setText("N/A");
        }else {
            textView.setText(value);
        }

        textView.setEllipsize(null);
        textView.setSingleLine(true);
        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        int textColor = ContextCompat.getColor(getContext(), R.color.hyperlinkColor);
        // This later call replaces the setEllipsize(null) above, so a long name is cut with an
        // ellipsis at the end of its single line.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(linearLayoutParams);
        // The context must be a MainActivity for both casts. setListData runs before loadUrl, so
        // the list state is prepared before the list-view symbol page starts loading.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getContext()).setListData();
                ((MainActivity)getContext()).loadUrl("https://tradeview.example/mstool/evaluation.jsp#/viewList/symbol/"+symbol);
            }
        });
        return textView;
    }


    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        return null;
    }
}
