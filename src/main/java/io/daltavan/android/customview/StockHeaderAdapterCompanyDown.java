/*
 * Builds sortable table header cells whose sort state lives in a map obtained from MainActivity.
 * Each constructor resolves the titles, fetches that map through getSortStateDown and sizes
 * padding from the device height. getHeaderView inflates a cell, shows the title and an icon for
 * the column's state, and on click moves the column to ascending or descending, resets the others
 * and reports back through setSortStateDown and setSortData. The context must be a MainActivity,
 * or the constructors throw ClassCastException.
 */
package io.daltavan.android.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.codecrafters.tableview.TableHeaderAdapter;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;

import java.util.HashMap;

public class StockHeaderAdapterCompanyDown extends TableHeaderAdapter {
    private final String headers[];
    private int paddingLeft = 10;
    private int paddingTop = 30;
    private int paddingRight = 10;
    private int paddingBottom = 30;
    private int textSize = 12;
    private int typeface = Typeface.BOLD;
    private int textColor = 0x99000000;
    TextView tvColumnName;
    /**
     * Padding in pixels scaled from device height; for a height of 1920, 1920 × 0.0056 = 10.75
     * truncates to 10 and 1920 × 0.0168 = 32.26 truncates to 32.
     */
    int dp_10,dp_30;
    int device_height;

    /**
     * Keys are column indices; this empty map is replaced in each constructor by the one
     * MainActivity returns.
     */
    HashMap<Integer, Integer> mapSortState = new HashMap<>();
    Context context;
    /**
     * Like the constructor below, this needs a MainActivity context for the sort state.
     */
    public StockHeaderAdapterCompanyDown(Context context, String... headers) {
        super(context);
        this.headers = headers;
        this.context = context;
        mapSortState=((MainActivity)context).getSortStateDown();
        device_height = Utils.getDeviceHeight(getContext());
        dp_10 = (int) (device_height * 0.0056);
        dp_30 = (int) (device_height * 0.0168);
    }

    public StockHeaderAdapterCompanyDown(Context context, int... strings) {
        super(context);
        // Each resource id is resolved in order, so header i comes from strings[i].
        int n = strings.length;
        this.headers = new String[n];

        this.context = context;
        for (int i = 0; i < n; ++i) {
            this.headers[i] = context.getString(strings[i]);
        }
        mapSortState=((MainActivity)context).getSortStateDown();
        device_height = Utils.getDeviceHeight(getContext());
        dp_10 = (int) (device_height * 0.0056);
        dp_30 = (int) (device_height * 0.0168);
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setPaddingLeft(int left) {
        this.paddingLeft = left;
    }

    public void setPaddingTop(int top) {
        this.paddingTop = top;
    }

    public void setPaddingRight(int right) {
        this.paddingRight = right;
    }

    public void setPaddingBottom(int bottom) {
        this.paddingBottom = bottom;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public View getHeaderView(final int columnIndex, final ViewGroup parentView) {
        // A new cell is inflated on each call with attachToRoot false, leaving the table to add it
        // to parentView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sort_table_header,parentView, false);
        tvColumnName = view.findViewById(R.id.tv_column_name);

        final ImageView iv_sort_view = view.findViewById(R.id.iv_sort_view);
        try {


            // Indices beyond the titles keep the layout's default text.
            if (columnIndex < headers.length) {
                tvColumnName.setText(headers[columnIndex]);
            }

            // 0 = unsorted, 1 = ascending, 2 = descending
            if (mapSortState.get(columnIndex)==0) {
                iv_sort_view.setImageResource(R.drawable.ic_dark_sortable);
            } else if (mapSortState.get(columnIndex)==1) {
                iv_sort_view.setImageResource(R.drawable.ic_dark_sorted_asc);
            } else {
                iv_sort_view.setImageResource(R.drawable.ic_dark_sorted_desc);
            }

        }catch (Exception e){
            // Any exception here is printed and skipped, so the padding and styling below still
            // apply.
            e.printStackTrace();
        }
        // Every cell uses the height-scaled dp_10 and dp_30 values.
        tvColumnName.setPadding(dp_10, dp_30, dp_10, dp_30);
        // Keeps the current font family and applies the style, bold by default.
        tvColumnName.setTypeface(tvColumnName.getTypeface(), typeface);
        tvColumnName.setTextColor(textColor);
        tvColumnName.setSingleLine();
        // Titles stay on one line and are cut with an ellipsis at the end.
        tvColumnName.setEllipsize(TextUtils.TruncateAt.END);
        try {
           view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // No entry, unsorted or descending all lead to ascending; for example, clicking
                   // column 3 while it holds 2 sets keys 0 to 9 to 0, then 3 to 1, and calls
                   // setSortData(3, true).
                   if (mapSortState.get(columnIndex)==null||mapSortState.get(columnIndex)==0||mapSortState.get(columnIndex)==2) {

                       // The reset covers keys 0 to 9 and must run before the clicked column is
                       // set, or its new state would be overwritten with 0.
                       mapSortState.put(0, 0);
                       mapSortState.put(1, 0);
                       mapSortState.put(2, 0);
                       mapSortState.put(3, 0);
                       mapSortState.put(4, 0);
                       mapSortState.put(5, 0);
                       mapSortState.put(6, 0);
                       mapSortState.put(7, 0);
                       mapSortState.put(8, 0);
                       mapSortState.put(9, 0);
                       mapSortState.put(columnIndex, 1);
                       ((MainActivity) context).setSortStateDown(mapSortState);
                       ((MainActivity) context).setSortData(columnIndex, true);
                       // ascending

                   } else if (mapSortState.get(columnIndex)==1) {
                       // From ascending the column moves to descending, with the same reset of
                       // keys 0 to 9 first and setSortData called with false.
                       mapSortState.put(0, 0);
                       mapSortState.put(1, 0);
                       mapSortState.put(2, 0);
                       mapSortState.put(3, 0);
                       mapSortState.put(4, 0);
                       mapSortState.put(5, 0);
                       mapSortState.put(6, 0);
                       mapSortState.put(7, 0);
                       mapSortState.put(8, 0);
                       mapSortState.put(9, 0);

                       mapSortState.put(columnIndex, 2);
                       ((MainActivity) context).setSortStateDown(mapSortState);
                       ((MainActivity) context).setSortData(columnIndex, false);
                       // descending
                   }
               }
           });
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }


}
