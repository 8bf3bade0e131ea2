/*
 * Renders column 0 of an economic events table as the event date in a padded black TextView. The
 * model's yyyy-MM-dd string is shown as dd-MM-yyyy. A missing date shows "N/A", and a date that
 * cannot be parsed leaves the cell empty. Other columns and all long-press views come back as
 * null.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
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

public class EventDateAdapter extends LongPressAwareTableDataAdapter<EconomicList> {
    private static int TEXT_SIZE = 12;
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");
    int colorValue;
    /**
     * Field initializers run after the super constructor, so getContext() is already usable; the
     * padding is the same height fraction used in the other table adapter.
     */
    int device_height = Utils.getDeviceHeight(getContext());
    int dp_10 = (int) (device_height * (0.0056));
    int dp_20 = (int) (device_height * (0.0112));

    public EventDateAdapter(final Context context, final List<EconomicList> data, final TableView<EconomicList> tableView, boolean isTablet) {
        super(context, data, tableView);
    }

    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final EconomicList myModel = getRowData(rowIndex);
        View renderedView = null;

        // Only column 0 is rendered; other columns return null.
        switch (columnIndex) {
            case 0:
                renderedView = EventDate(myModel);
                break;
        }

        return renderedView;
    }

    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        return null;
    }

    private View EventDate(EconomicList myModel) {
        String event_date;
        if (myModel.getEventDate() != null) {
            String dateStr = myModel.getEventDate();
            // The input is read with an English locale; DateFormat.parse(String) reads from the
            // start and ignores trailing text, so a value with a time part still gives its date.
            SimpleDateFormat curFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date dateObj = curFormat.parse(dateStr);
                event_date = dateFormat.format(dateObj);
                Log.d("getDateInServerFormat","src dateStr="+dateStr+"  displayDate="+event_date);
            } catch (ParseException e) {
                // A null text shows as an empty cell.
                event_date = null;
                e.printStackTrace();
            }
        } else {
            event_date = "N/A";
        }


        TextView tv_event_date = new TextView(getContext());
        tv_event_date.setText(event_date);
        tv_event_date.setPadding(dp_20, dp_10, dp_20, dp_10);
        float dimension = getResources().getDimension(R.dimen.dimen_40px);
        tv_event_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        // No ellipsis is applied, so the full date is shown.
        tv_event_date.setEllipsize(null);
        tv_event_date.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return tv_event_date;
    }


}
