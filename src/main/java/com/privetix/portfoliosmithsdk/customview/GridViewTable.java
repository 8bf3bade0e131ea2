/*
 * Renders a two-part table. The first cell of every row goes into a separate sticky-column
 * TableLayout, and the remaining cells go into the main TableLayout, so both tables must receive
 * the same number of rows and dividers to stay aligned. setupViews clears both tables and rebuilds
 * them from a list of GridData rows, with row 0 styled as a header. Cells flagged as
 * recommendations get an icon and a click listener that forwards the cell text to the
 * GridViewInterface passed at construction.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privetix.portfoliosmithsdk.Interface.GridViewInterface;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.GridData;

import java.util.ArrayList;

public class GridViewTable extends LinearLayout {

    private TableLayout mTableLayout, tlStickyColumn;
    /**
     * Null when the one-argument constructor is used; the click handler checks for that before
     * forwarding.
     */
    GridViewInterface gridViewInterface;

    public GridViewTable(Context context, GridViewInterface gridViewInterface) {
        super(context);

        this.gridViewInterface = gridViewInterface;
        setUpLayout(context);
    }
    public GridViewTable(Context context) {
        super(context);
        setUpLayout(context);
    }
    /**
     * function to convert pixels to dp
     */
    private float pxToDp(float px){
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return px / displayMetrics.density;
    }
    /**
     * function to convert dp to pixels
     */
    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Scales by densityDpi/160, e.g. 50 dp at 480 dpi gives 150 px; the cast truncates
        // fractional pixels.
        return (int) (dp * (displayMetrics.densityDpi / 160f));
    }
    private void setUpLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_your_portfolio_tab,this,true);
        mTableLayout = findViewById(R.id.your_portfolio_tabLayout);
        tlStickyColumn = findViewById(R.id.tlStickyColumn);

        // Main columns stretch to fill the width, while the sticky column shrinks to fit.
        mTableLayout.setStretchAllColumns(true);
        tlStickyColumn.setShrinkAllColumns(true);
    }

    /**
     * function to create an empty table row
     */
    private TableRow getRow(){
        TableRow row = new TableRow(getContext());
        row.setPadding(0,0,0,0);
        // Each row is 50 dp high; header cells override this with a 70 dp height on the cell
        // itself.
        row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,dpToPx(50)));
        return row;
    }
    /**
     * function to add values to table
     */
    public void setupViews(ArrayList<ArrayList<GridData>> tableData, boolean dataAvailable){

        // Clearing both tables first lets setupViews be called repeatedly without duplicating
        // rows.
        mTableLayout.removeAllViews();
        tlStickyColumn.removeAllViews();
        // The font size is read in pixels and applied with COMPLEX_UNIT_PX so it is not scaled a
        // second time.
        int px_font_size = (int)getResources().getDimension(R.dimen.font_size_medium);

        for (int i = 0; i < tableData.size(); i++) {
            try {
                TableRow row = getRow();
                // Row 0 is the header and gets the same dark background in both tables.
                row.setBackgroundColor(Color.parseColor(i==0 ? "#5E7071" :"#FFFFFF"));
                TableRow rowLeftSide = getRow();
                rowLeftSide.setBackgroundColor(Color.parseColor(i==0 ? "#5E7071" :"#FFFFFF"));
                for(int j=0; j<tableData.get(i).size();j++){
                    TextView tvView = new TextView(getContext());
                    tvView.setTextColor(Color.parseColor(tableData.get(i).get(j).getTextColor()));
                    tvView.setText(tableData.get(i).get(j).getText());
                    // First-column cells are 160 dp wide and the others 120 dp; header cells are
                    // 70 dp tall and body cells 50 dp.
                    tvView.setLayoutParams(new TableRow.LayoutParams(j==0 ? dpToPx(160) :  dpToPx(120) ,i == 0 ? dpToPx(70) : dpToPx(50)));
                    tvView.setTextSize(TypedValue.COMPLEX_UNIT_PX,px_font_size);
                    tvView.setGravity(Gravity.CENTER);
                    tvView.setLines(3);
                    tvView.setPadding(dpToPx(8),0,dpToPx(8),0);
                    if(tableData.get(i).get(j).isRecomdation()){
                        tvView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.full_mode_24, 0);

                        // Effectively final copies for the lambda, which reads the cell text from
                        // tableData at click time.
                        int rowIndex = i;
                        int columnIndex = j;
                        tvView.setOnClickListener(v -> {
                            if(gridViewInterface!=null){
                                gridViewInterface.onClickGridCell(tableData.get(rowIndex).get(columnIndex).getText());
                            }
                        });
                    }
                    // Only column 0 goes to the sticky table; a row with a single cell leaves its
                    // main-table row empty, but both tables still gain a row.
                    if(j==0){
                        rowLeftSide.addView(tvView);
                    }else{
                        row.addView(tvView);
                    }

                }
                // Rows and dividers are added only after all cells are built, so if a cell throws
                // (for example Color.parseColor rejecting a colour string), neither table gets
                // that row and the two stay aligned.
                mTableLayout.addView(row);
                mTableLayout.addView(getDivider());
                tlStickyColumn.addView(rowLeftSide);
                tlStickyColumn.addView(getDivider());




            }catch (Exception e){
                e.getLocalizedMessage();
            }

        }

    }
    /**
     * function to get divider line
     */
    private RelativeLayout getDivider() {
        RelativeLayout rlDivder = new RelativeLayout(getContext());
        rlDivder.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
        rlDivder.setBackgroundColor(Color.parseColor("#ECECEC"));
        return rlDivder;
    }
}
