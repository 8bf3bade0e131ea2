/*
 * Renders an earnings calendar table from the TableView library as a single clickable column of
 * instrument names. Each cell is a new TextView whose padding is scaled from the device height.
 * Tapping a cell makes the hosting MainActivity set up its company list data and then load that
 * symbol's evaluation page. The adapter provides no long-press cells and casts its context to
 * MainActivity.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import io.daltavan.android.model.GetCalenderResponse;

import java.text.DecimalFormat;
import java.util.List;

public class CompanyEarningAdapter extends LongPressAwareTableDataAdapter<GetCalenderResponse.EarningList> {
    private static int TEXT_SIZE = 12;
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");
    int colorValue;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    int device_height = Utils.getDeviceHeight(getContext());
    boolean isTablet = false;
    /**
     * Padding is a fraction of the screen height, truncated: a 1920 px height gives dp_10 = 10 and
     * dp_20 = 21.
     */
    int dp_10 = (int) (device_height * (0.0056));
    int dp_20 = (int) (device_height * (0.0112));

    public CompanyEarningAdapter(final Context context, final List<GetCalenderResponse.EarningList> data, final TableView<GetCalenderResponse.EarningList> tableView, boolean isTablet) {
        super(context, data, tableView);
        // The tablet flag is derived from the context, not taken from the constructor argument.
        this.isTablet = Utils.isTablet(getContext());
    }

    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final GetCalenderResponse.EarningList myModel = getRowData(rowIndex);
        View renderedView = null;

        // Only column 0 gets a view; any other column index returns null.
        switch (columnIndex) {
            case 0:
                renderedView = CompanyName(myModel, myModel.getSymbol());
                break;
        }
        return renderedView;
    }

    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        return null;
    }


    private View CompanyName(GetCalenderResponse.EarningList earningList, final String symbol) {
        String instrument_name;
        // A missing instrument name shows as "N/A".
        if (earningList.getInstrumentName() != null)
            instrument_name = earningList.getInstrumentName();
        else
            instrument_name = "N/A";
        TextView tv_company_earning_name = new TextView(getContext());
        tv_company_earning_name.setText(instrument_name);
        tv_company_earning_name.setPadding(dp_20, dp_10, dp_20, dp_10);

        // getDimension already returns pixels, so setting the size in PX avoids scaling it a
        // second time.
        float dimension = getResources().getDimension(R.dimen.dimen_40px);
        tv_company_earning_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        tv_company_earning_name.setEllipsize(TextUtils.TruncateAt.END);
        tv_company_earning_name.setSingleLine(true);
        tv_company_earning_name.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        // The later call wins, so the text is drawn in hyperlinkColor.
        tv_company_earning_name.setTextColor(ContextCompat.getColor(getContext(), R.color.hyperlinkColor));
        tv_company_earning_name.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_company_earning_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the context to be a MainActivity, or the cast throws; the list data is
                // set before the URL is loaded, and a null symbol is appended as the text "null".
                Log.d("TAG", "list of  evaluation page : " + symbol);
                ((MainActivity)getContext()).setComapnyListData();
                ((MainActivity)getContext()).loadUrl("https://app.example/mstool/evaluation.jsp#/viewList/symbol/" + symbol);
            }
        });

        return tv_company_earning_name;
    }


}
