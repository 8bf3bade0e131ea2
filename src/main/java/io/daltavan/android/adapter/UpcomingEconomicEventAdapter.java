/*
 * Renders the cells of an economic-event table. The table library calls getDefaultCellView for
 * each row and column, and it picks one builder by column and returns a new TextView. Column 1
 * shows the weekday of the event date, column 2 the country and column 3 the description, with
 * "N/A" shown for any null field; every other column yields null. All builders share the padding
 * fields derived from screen height, the same pixel text size from a dimension resource, and black
 * text. Building the weekday cell also writes the computed day name back onto the row object.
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UpcomingEconomicEventAdapter extends LongPressAwareTableDataAdapter<EconomicList> {

    /**
     * Instance initialisers run after the super constructor returns, so getContext() here already
     * returns the context passed to the constructor.
     */
    int device_height = Utils.getDeviceHeight(getContext());
    /**
     * Padding scales with screen height rather than density; for a 1920-pixel-tall screen this is
     * 1920 × 0.0056 = 10.75, truncated to 10 pixels of top and bottom padding.
     */
    int dp_10 = (int) (device_height * .0056);
    /**
     * Twice the ratio of dp_10, used for left and right padding: 1920 × 0.0112 = 21.5, truncated
     * to 21 pixels.
     */
    int dp_20 = (int) (device_height * .0112);

    private static int TEXT_SIZE = 12;
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");
    int colorValue;
    public UpcomingEconomicEventAdapter(Context context, List<EconomicList> data, TableView<EconomicList> tableView, boolean isLongPressEnabled) {
        super(context, data, tableView);

    }

    /**
     * Column 0 and any index above 3 fall through the switch, so they return null. If the weekday
     * cell fails to parse its date, the failure is only logged, and that cell also comes back
     * null.
     */
    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        EconomicList economicList = getRowData(rowIndex);
        View renderedView = null;

        switch (columnIndex) {
            case 1:
                try {
                    renderedView = EventDay(economicList);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                renderedView = Country(economicList);
                break;
            case 3:
                renderedView = Event(economicList);
                break;
        }

        return renderedView;
    }

    // Returns the event date
    private View EventDate(EconomicList economicList) {

        // Parses a yyyy-MM-dd string and reformats it as abbreviated month, day and year. An
        // unparseable string leaves the cell text null, while a missing date shows "N/A".
        String date;
        if (economicList.getEventDate() != null) {
            String dateStr = economicList.getEventDate();
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd yyyy");
            Date dateObj = null;
            String newDateStr = null;
            try {
                dateObj = curFormater.parse(dateStr);
                newDateStr = postFormater.format(dateObj);

                date = newDateStr;
                Log.d("getDateInServerFormat", "src dateStr=" + dateStr + "  displayDate=" + date);
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            }
        } else {
            date = "N/A";
        }

        TextView textView = new TextView(getContext());
        textView.setText(date);

        textView.setPadding(dp_20, dp_10, dp_20, dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(false);
        textView.setLongClickable(false);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return textView;
    }

    /**
     * Parses the yyyy-MM-dd event date and shows its full weekday name in the default locale.
     * ParseException is not caught here; the caller logs it and returns no view for the cell.
     */
    private View EventDay(EconomicList economicList) throws ParseException {
        String dayName;
        if (economicList.getEventDate() != null) {
            String dateString = economicList.getEventDate();
            // sdf1 is used for dateString
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

            // df is used for Days
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            Date d = sdf1.parse(dateString);

            // The EEEE pattern gives the full weekday name, such as "Monday" rather than "Mon".
            dayName = df.format(d);

            // Store the computed day name on the row
            economicList.setEventDay(dayName);
        } else {
            // When the date is missing, no day name is stored on the row.
            dayName = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(String.valueOf(dayName));
        textView.setPadding(dp_20, dp_10, dp_20, dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        // The cell is single-line with no ellipsis, so a long day name is cut off at the cell edge
        // rather than wrapped.
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setClickable(false);
        textView.setLongClickable(false);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return textView;
    }

    // Returns the event country
    private View Country(EconomicList economicList) {
        // The country falls back to "N/A" when the row has none.
        String country = null;
        if (economicList.getCountry() != null) {
            country = economicList.getCountry();
        } else {
            country = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(country);
        // Unlike the other cells, this one is not set to a single line, so a long country name can
        // wrap onto several lines and make the row taller.
        textView.setPadding(dp_20, dp_10, dp_20, dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setEllipsize(null);
        textView.setClickable(false);
        textView.setLongClickable(false);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return textView;
    }

    /**
     * Builds the description cell, showing "N/A" when the description is null.
     */
    private View Event(EconomicList economicList) {

        String description = null;
        if (economicList.getDescription() != null) {
            description = economicList.getDescription();
        } else {
            description = "N/A";
        }

        TextView textView = new TextView(getContext());
        textView.setText(description);
        textView.setPadding(dp_20, dp_10, dp_20, dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setClickable(false);
        textView.setLongClickable(false);
        // This replaces the null ellipsize set above, so a long description stays on one line and
        // ends in an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return textView;
    }

    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        return null;
    }

}
