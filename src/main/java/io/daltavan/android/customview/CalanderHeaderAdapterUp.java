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

/**
 * Header adapter for a sortable table. Each column header shows its title and a sort icon. A click
 * advances that column's sort state and hands it to the hosting MainActivity through setSortCal
 * and setCalSortData.
 */
public class CalanderHeaderAdapterUp extends TableHeaderAdapter  {



    private final String[] headers;
    TextView tvColumnName;

    /**
     * The left padding. It is stored only; the header views use {@code dp_10} and {@code dp_30}.
     */
    private int paddingLeft = 10;

    /**
     * The top padding. It is stored only.
     */
    private int paddingTop = 30;

    /**
     * The right padding. It is stored only.
     */
    private int paddingRight = 10;

    /**
     * The bottom padding. It is stored only.
     */
    private int paddingBottom = 30;

    /**
     * The text size. It is stored only.
     */
    private int textSize = 12;

    /**
     * The typeface style applied to each header {@link TextView}.
     */
    private int typeface = Typeface.BOLD;

    /**
     * The text color of the header {@link TextView}s.
     */
    private int textColor = 0x99000000;

    Context context;

    /**
     * Creates a header adapter with the given header texts.
     *
     * @param context the activity context.
     * @param headers the header texts.
     */
    public CalanderHeaderAdapterUp(Context context, String... headers) {
        super(context);
        // Like the constructor below, this needs a MainActivity context for the sort state.
        this.context = context;
        this.headers = headers;
        mapSortCal = ((MainActivity) context).getSortCal();
        device_height = Utils.getDeviceHeight(getContext());
        dp_10 = (int) (device_height * 0.0056);
        dp_30 = (int) (device_height * 0.0168);
    }

    /**
     * Creates a header adapter whose header texts are read from the given string resource ids.
     * The sort state is taken from the hosting {@link MainActivity}.
     *
     * @param context         the activity context.
     * @param headerStringIds the string resource ids of the header texts.
     */

    // Sort state per column: 0 = unsorted, 1 = first click, 2 = second click
    HashMap<Integer, Integer> mapSortCal = new HashMap<>();

    public CalanderHeaderAdapterUp(Context context, int... headerStringIds) {
        super(context);
        this.context = context;
        headers = new String[headerStringIds.length];
        for (int i = 0; i < headerStringIds.length; i++) {
            headers[i] = context.getString(headerStringIds[i]);
        }

        // Replaces the empty default map, so the context must be a MainActivity or this cast
        // throws ClassCastException.
        mapSortCal = ((MainActivity) context).getSortCal();

        // Paddings scaled to the device height
        device_height = Utils.getDeviceHeight(getContext());
        // Example: a device height of 1920 px gives dp_10 = (int) 10.752 = 10 and dp_30 = (int)
        // 32.256 = 32. The casts truncate.
        dp_10 = (int) (device_height * 0.0056);
        dp_30 = (int) (device_height * 0.0168);
    }

    /**
     * Sets all four paddings.
     *
     * @param left   the left padding, in pixels.
     * @param top    the top padding, in pixels.
     * @param right  the right padding, in pixels.
     * @param bottom the bottom padding, in pixels.
     */
    public void setPaddings(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * Sets the left padding.
     *
     * @param paddingLeft the left padding, in pixels.
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    /**
     * Sets the top padding.
     *
     * @param paddingTop the top padding, in pixels.
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * Sets the right padding.
     *
     * @param paddingRight the right padding, in pixels.
     */
    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * Sets the bottom padding.
     *
     * @param paddingBottom the bottom padding, in pixels.
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * Sets the text size.
     *
     * @param textSize the text size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Sets the typeface style used in all the {@link TextView} of the header.
     *
     * @param typeface the typeface style in integer value. Use {@link Typeface#BOLD} for instance.
     */
    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    /**
     * Sets the text color used in all the {@link TextView} of the header.
     *
     * @param textColor the text color in ARGB format.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    int device_height, dp_10, dp_30;


    @Override
    public View getHeaderView(final int columnIndex, final ViewGroup parentView) {


        View inflLayout = LayoutInflater.from(getContext()).inflate(R.layout.sort_table_header, parentView, false);
        tvColumnName = (TextView) inflLayout.findViewById(R.id.tv_column_name);
        ImageView iv_sort_view = (ImageView) inflLayout.findViewById(R.id.iv_sort_view);


        try {
            // An index past the header texts keeps the layout's own text but still gets an icon
            // and a click listener.
            if (columnIndex < headers.length) {
                tvColumnName.setText(headers[columnIndex]);
            }

            // Unboxing a missing key throws NullPointerException, which the empty catch swallows,
            // so the icon stays as the layout defines it. State 1 shows the descending icon; 2 or
            // any other value shows the ascending one.
            if (mapSortCal.get(columnIndex) == 0) {
                iv_sort_view.setImageResource(R.drawable.ic_dark_sortable);
            } else if (mapSortCal.get(columnIndex) == 1) {
                iv_sort_view.setImageResource(R.drawable.ic_dark_sorted_desc);
            } else {
                iv_sort_view.setImageResource(R.drawable.ic_dark_sorted_asc);
            }
        } catch (Exception e) {

        }


        // Uses the height-scaled values, not the padding fields.
        tvColumnName.setPadding(dp_10, dp_30, dp_10, dp_30);


        // Keeps the current typeface family and changes only its style.
        tvColumnName.setTypeface(tvColumnName.getTypeface(), this.typeface);
        tvColumnName.setTextColor(this.textColor);
        tvColumnName.setSingleLine();
        tvColumnName.setEllipsize(TextUtils.TruncateAt.END);


        try {
            inflLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Cycle: 0 or 2 becomes 1 and sorts with true; 1 becomes 2 and sorts with
                        // false. A column without a stored value counts as unsorted.
                        if (mapSortCal.get(columnIndex) == null || mapSortCal.get(columnIndex) == 0 || mapSortCal.get(columnIndex) == 2) {
                            // Clears columns 0 to 3 so that at most one of them keeps a non-zero
                            // state.
                            mapSortCal.put(0, 0);
                            mapSortCal.put(1, 0);
                            mapSortCal.put(2, 0);
                            mapSortCal.put(3, 0);
                            // Must follow the resets, or they would overwrite it whenever
                            // columnIndex is 0 to 3.
                            mapSortCal.put(columnIndex, 1);
                            ((MainActivity) context).setSortCal(mapSortCal);
                            ((MainActivity) context).setCalSortData(columnIndex, true);

                        } else if (mapSortCal.get(columnIndex) == 1) {
                            mapSortCal.put(0, 0);
                            mapSortCal.put(1, 0);
                            mapSortCal.put(2, 0);
                            mapSortCal.put(3, 0);
                            mapSortCal.put(columnIndex, 2);
                            ((MainActivity) context).setSortCal(mapSortCal);
                            ((MainActivity) context).setCalSortData(columnIndex, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return inflLayout;
    }
}
