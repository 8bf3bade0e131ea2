/*
 * Renders the header cells of a sortable table, with per-column sort state held in a map that is
 * read from and written back to the hosting MainActivity via getSortStateDown and
 * setSortStateDown. Construction resolves the texts and fetches the map. getHeaderView then
 * inflates a cell for each column, shows an icon matching that column's state and installs a click
 * handler. The handler clears columns 0 to 9, sets the clicked column to ascending or descending,
 * stores the map on the activity and calls setSortData with the column and direction.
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

public class StockHeaderAdapterDown extends TableHeaderAdapter {
    Context context;
    private final String[] headers;
    private int paddingLeft = 10;
    private int paddingTop = 30;
    private int paddingRight = 10;
    private int paddingBottom = 30;
    private int textSize = 12;
    private int typeface = Typeface.BOLD;
    private int textColor = 0x99000000;  // black with 60% opacity

    /**
     * Maps a column index to 0 (unsorted), 1 (ascending) or 2 (descending). Each constructor
     * replaces this initial empty map with the activity's map.
     */
    HashMap<Integer, Integer> mapSortState = new HashMap<>();
    /**
     * Holds only the label of the last cell built, since each getHeaderView call overwrites it.
     */
    TextView tvColumnName;
    int device_height;
    int dp_10, dp_30;


    public StockHeaderAdapterDown(Context context, int... headerStringResources) {
        super(context);
        this.context = context;
        this.headers = new String[headerStringResources.length];
        for (int i = 0; i < headerStringResources.length; i++) {
            // Each string id is resolved once here, after which headers holds plain text.
            this.headers[i] = context.getString(headerStringResources[i]);
        }
        mapSortState = ((MainActivity) (this.context)).getSortStateDown();

        this.device_height = Utils.getDeviceHeight(getContext());
        // Padding scales with device height and is truncated to int. A height of 2400 gives 13.44,
        // so 13, and 40.32, so 40.
        this.dp_10 = (int) (this.device_height * 0.0056);
        this.dp_30 = (int) (this.device_height * 0.0168);
    }

    public StockHeaderAdapterDown(Context context, String... headers) {
        super(context);
        // Like the constructor above, this needs a MainActivity context for the sort state.
        this.context = context;
        this.headers = headers;
        mapSortState = ((MainActivity) (this.context)).getSortStateDown();

        this.device_height = Utils.getDeviceHeight(getContext());
        this.dp_10 = (int) (this.device_height * 0.0056);
        this.dp_30 = (int) (this.device_height * 0.0168);
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setTextSize(int textSizeInSp) {
        this.textSize = textSizeInSp;
    }

    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public View getHeaderView(final int columnIndex, ViewGroup parentView) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.sort_table_header, parentView, false);
        tvColumnName = view.findViewById(R.id.tv_column_name);
        ImageView ivSortView = view.findViewById(R.id.iv_sort_view);
        try {
            // A column index beyond the header array leaves the layout's text in place.
            if (columnIndex < headers.length)
                tvColumnName.setText(headers[columnIndex]);
            // Unboxing a missing entry throws here, and the catch then skips the icon, leaving the
            // layout default. States other than 0 and 1 get the descending icon.
            if (mapSortState.get(columnIndex) == 0)
                ivSortView.setImageResource(R.drawable.ic_dark_sortable);
            else if (mapSortState.get(columnIndex) == 1)
                ivSortView.setImageResource(R.drawable.ic_dark_sorted_asc);
            else
                ivSortView.setImageResource(R.drawable.ic_dark_sorted_desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The padding comes from dp_10 and dp_30, which the constructor derives from device
        // height.
        tvColumnName.setPadding(dp_10, dp_30, dp_10, dp_30);
        tvColumnName.setTypeface(tvColumnName.getTypeface(), typeface);
        tvColumnName.setTextColor(textColor);
        // Forces a single line, cutting long names with a trailing ellipsis instead of wrapping
        // them.
        tvColumnName.setSingleLine();
        tvColumnName.setEllipsize(TextUtils.TruncateAt.END);
        try {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null, 0 and 2 lead to ascending, and 1 leads to descending. Clicks therefore
                    // alternate between 1 and 2, and a sorted column is never cleared by clicking
                    // it.
                    if (mapSortState.get(columnIndex) == null || mapSortState.get(columnIndex) == 0 || mapSortState.get(columnIndex) == 2) {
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
                        ((MainActivity) (context)).setSortStateDown(mapSortState);
                        ((MainActivity) (context)).setSortData(columnIndex, true);
                    } else if (mapSortState.get(columnIndex) == 1) {
                        // Only keys 0 to 9 are cleared, so a column at index 10 or above keeps its
                        // old state. Clicking column 2 while it is 1 leaves 2 mapped to 2 and the
                        // others at 0, then calls setSortData(2, false).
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
                        ((MainActivity) (context)).setSortStateDown(mapSortState);
                        ((MainActivity) (context)).setSortData(columnIndex, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
