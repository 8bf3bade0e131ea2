/*
 * Renders the rows of an upcoming-earnings table, with a due-date column and an industry-name
 * column, for the long-press-aware table library. Field initialisers and the constructor set
 * padding from the device height and note whether the device is a tablet. getDefaultCellView maps
 * column 1 to the formatted due date and column 2 to the industry name. Each call builds a new
 * black single-line TextView. A second date renderer, EventDate, formats economic-event dates in
 * another layout.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.toolkit.LongPressAwareTableDataAdapter;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.EconomicList;
import io.daltavan.android.model.GetCalenderResponse;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UpComeingEarningAdapter extends LongPressAwareTableDataAdapter<GetCalenderResponse.EarningList> {

    private static int TEXT_SIZE = 12;
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");
    /**
     * Decides in industryName whether long names are cut with an ellipsis. It is set once in the
     * constructor.
     */
    boolean isTablet = false;
    int colorValue;

    /**
     * Field initialisers run after the super constructor returns, so getContext() already holds
     * the passed context. The constructor body, which runs after this, can then use device_height.
     */
    int device_height = Utils.getDeviceHeight(getContext());
    int dp_10, dp_20;

    /**
     * isCompany is accepted but not used. Unlike the stock adapter, colorValue is never assigned
     * here.
     */
    public UpComeingEarningAdapter(Context context, List<GetCalenderResponse.EarningList> data, TableView<GetCalenderResponse.EarningList> tableView, boolean isCompany) {
        super(context, data, tableView);
        dp_10 = (int) (device_height * 0.0056);
        dp_20 = (int) (device_height * 0.0112);
        isTablet = Utils.isTablet(getContext());
    }

    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final GetCalenderResponse.EarningList earning = getRowData(rowIndex);
        View renderedView = null;
        // Only columns 1 and 2 get a view. Column 0 and any other index return null.
        switch (columnIndex) {
            case 1:
                renderedView = earningDueDate(earning);
                break;
            case 2:
                renderedView = industryName(earning);
                break;
        }
        return renderedView;
    }

    /**
     * Reads the event date as yyyy-MM-dd with English month parsing and rewrites it as a
     * three-letter month, two-digit day and four-digit year. A null date shows "N/A". If parsing
     * fails, een_date stays null and that null is passed to setText.
     */
    private View EventDate(EconomicList data) {

        String een_date = null;

        if (data.getEventDate() != null) {

            String dateStr = data.getEventDate();
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // No locale is given here, so the month abbreviation follows the device's default
            // locale, while parsing uses English.
            DateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");

            Date dateObj = null;
            try {
                dateObj = curFormater.parse(dateStr);
                een_date = dateFormat.format(dateObj);
                Log.d("getDateInServerFormat", "src dateStr=" + dateStr + "  displayDate=" + een_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            een_date = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(een_date);
        textView.setPadding(dp_20, dp_10, dp_20, dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return textView;
    }


    /**
     * Converts the server's yyyy-MM-dd due date to day-month-year with dashes, so the year moves
     * to the end. As with EventDate, a null date shows "N/A" and a parse failure leaves the text
     * null.
     */
    private View earningDueDate(GetCalenderResponse.EarningList data) {

        String een_date = null;

        if (data.getEarningduedate() != null) {

            String dateStr = data.getEarningduedate();
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            Date dateObj = null;
            try {
                dateObj = curFormater.parse(dateStr);
                een_date = dateFormat.format(dateObj);
                Log.d("getDateInServerFormat", "src dateStr=" + dateStr + "  displayDate=" + een_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            een_date = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(een_date);
        textView.setPadding(dp_20, dp_10, dp_20, dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        // Unlike EventDate, this cell is neither centred nor given an ellipsize setting.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return textView;
    }

    /**
     * A null industry name shows "N/A". An empty name is shown as it is.
     */
    private View industryName(GetCalenderResponse.EarningList earning) {
        String industry;
        if (earning.getIndustryname() != null) {
            industry = earning.getIndustryname();
        } else {
            industry = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(industry);
        textView.setPadding(dp_20, dp_10, dp_20, dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        // On phones a long name is cut at the end with an ellipsis. On tablets the text keeps its
        // default single-line behaviour.
        if (!isTablet) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return textView;
    }

    /**
     * No separate long-press view is supplied, so long-pressed cells keep whatever the library
     * does when given null.
     */
    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        return null;
    }
}
