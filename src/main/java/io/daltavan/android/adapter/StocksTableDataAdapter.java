/*
 * Builds the cells of a stock table, one new TextView per call, for the table library's
 * long-press-aware adapter. The constructor fixes two values that every cell reuses: padding sizes
 * scaled from the device height, and one change colour chosen by a flag. getDefaultCellView picks
 * a renderer by column index, and each renderer reads one field of the row's PriceListData, turns
 * it into text (with "N/A" for missing values) and styles the view. Long-press cells get no view
 * of their own.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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

public class StocksTableDataAdapter extends LongPressAwareTableDataAdapter<PriceListData> {

    private static int TEXT_SIZE = 12;
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");
    /**
     * colorValue is set once in the constructor and used only by the price-change and
     * percentage-change cells. dp_10 and dp_20 are the vertical and horizontal cell padding in
     * pixels, both derived from device_height.
     */
    int colorValue, dp_10, dp_20, device_height;

    /**
     * isCompany chooses the change colour for the whole table: green when true, red when false. It
     * is not decided per row or by the sign of the change.
     */
    public StocksTableDataAdapter(final Context context, final List<PriceListData> data,
                                  final TableView<PriceListData> tableView,boolean isCompany) {

        super(context, data, tableView);
        if(isCompany){
            colorValue = ContextCompat.getColor(getContext(), R.color.green_stock_table);
        }else{
            colorValue = ContextCompat.getColor(getContext(), R.color.red_stock_table);
        }
        device_height = Utils.getDeviceHeight(getContext());
        // Padding follows screen height rather than density. On a 1920-pixel-tall screen, dp_10 =
        // (int)(1920 × 0.0056) = (int)10.752 = 10 and dp_20 = (int)(1920 × 0.0112) = (int)21.504 =
        // 21.
        dp_10=(int)(device_height*0.0056);
        dp_20=(int)(device_height*0.0112);

    }

    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final PriceListData stock = getRowData(rowIndex);
        View renderedView = null;
        // Columns 1 to 9 map to the renderers in order. Column 0 and any index above 9 match no
        // case, so this method returns null for them.
        switch (columnIndex) {
            case 1:
                renderedView = renderPrice(stock);
                break;
            case 2:
                renderedView = renderPriceChange(stock);
                break;
            case 3:
                renderedView = renderPricePerChange(stock);
                break;
            case 4:
                renderedView = renderVolumePerChange(stock);
                break;
            case 5:
                renderedView = renderMasterScore(stock);
                break;
            case 6:
                renderedView = renderEpsStrength(stock);
                break;
            case 7:
                renderedView = renderPriceStrength(stock);
                break;
            case 8:
                renderedView = renderBuyerDemand(stock);
                break;
            case 9:
                renderedView = renderGroupRank(stock);
                break;
        }
        return renderedView;
    }

    /**
     * The formatter groups thousands and keeps two decimals, so 1234.5 becomes "1,234.50" and 0.5
     * becomes "0.50".
     */
    private View renderPrice(PriceListData stock) {
        String price ;
        // The price appears only when there is one (above zero). Without a price, it and the two
        // price change columns show "N/A".
        if(stock.getPrice()> 0.00 ) {
            price = PRICE_FORMATTER.format(stock.getPrice());
        }else{
            price = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(price);
        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        int textColor ;

        // The price text is always black, whatever isCompany chose.
        textColor = ContextCompat.getColor(getContext(), R.color.black);
        textView.setTextColor(textColor);
        return textView;
    }
    private View renderPriceChange(PriceListData stock) {
        String priceChange ;
        // The test is on the price, not on the change itself. A zero change with a positive price
        // shows "0.00", and a negative change shows with its sign, e.g. -1.5 becomes "-1.50".
        if(stock.getPrice()> 0.00 ) {
            priceChange = PRICE_FORMATTER.format(stock.getPriceChg());
        }else{
            priceChange = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(priceChange);
        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        // The table-wide colour from the constructor is used here, so positive and negative
        // changes share one colour.
        textView.setTextColor(colorValue);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View renderPricePerChange(PriceListData stock) {
        String priceChangePercentage ;
        if(stock.getPrice()> 0.00 ) {
            // The percent sign is appended after formatting, e.g. 2.345 becomes "2.35%" under the
            // formatter's default rounding.
            priceChangePercentage = PRICE_FORMATTER.format(stock.getPricePercChg())+"%";
        }else{
            priceChangePercentage = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(priceChangePercentage);
        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setTextColor(colorValue);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
    private View renderVolumePerChange(PriceListData stock) {
        String volumePerChange ;
        // Unlike the price columns, this gate checks the volume change itself. Only a value above
        // zero is shown, so a zero or negative volume change displays "N/A".
        if(stock.getVolmePercChg()> 0.00 ) {
            volumePerChange = PRICE_FORMATTER.format(stock.getVolmePercChg())+"%";
        }else{
            volumePerChange = "N/A";
        }
        TextView textView = new TextView(getContext());
        textView.setText(volumePerChange);
        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        return textView;
    }
    private View renderMasterScore(PriceListData stock) {

        // The score goes through String.valueOf, and "N/A" is shown only when the resulting text
        // is empty.
        String masterScore = String.valueOf(stock.getCompositeScore());
        TextView textView = new TextView(getContext());
        if(masterScore.isEmpty()){
            textView.setText("N/A");
        }else {
            textView.setText(masterScore);
        }
        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
    private View renderEpsStrength(PriceListData stock) {

        // Same pattern as the score column: String.valueOf of the field, with "N/A" only for an
        // empty result.
        String epsStrength = String.valueOf(stock.getEpsStrength());
        TextView textView = new TextView(getContext());
        if(epsStrength.isEmpty()){
            textView.setText("N/A");
        }else {
            textView.setText(epsStrength);
        }

        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
    private View renderPriceStrength(PriceListData stock) {

        // Same text and "N/A" rule as the other strength and score columns, in black and centred.
        String priceStrength = String.valueOf(stock.getPriceStrength());
        TextView textView = new TextView(getContext());
        if(priceStrength.isEmpty()){
            textView.setText("N/A");
        }else {
            textView.setText(priceStrength);
        }

        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
    private View renderBuyerDemand(PriceListData stock) {

        // Same text and "N/A" rule as the score columns.
        String buyerDemand = String.valueOf(stock.getBuyerDemand());
        TextView textView = new TextView(getContext());
        if(buyerDemand.isEmpty()){
            textView.setText("N/A");
        }else {
            textView.setText(buyerDemand);
        }
        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
    private View renderGroupRank(PriceListData stock) {

        // Same text and "N/A" rule as the score columns. The colour is set after the gravity here,
        // which does not change the result.
        String groupRank = String.valueOf(stock.getGroupRank());
        TextView textView = new TextView(getContext());
        if(groupRank.isEmpty()){
            textView.setText("N/A");
        }else {
            textView.setText(groupRank);
        }

        textView.setPadding(dp_20,dp_10,dp_20,dp_10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_40px));
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        return textView;
    }

    /**
     * Builds a link cell from the company name, with the symbol kept for the click target.
     */
    private View renderCompanyName(PriceListData stock) {
        String companyName = stock.getCoName();
        String symbol = stock.getSymbol();

       return renderString(companyName,symbol);
    }

    /**
     * An empty value shows "N/A", but the click target is still built from symbol. Unlike the
     * numeric cells, this one gets explicit wrap-content layout params and the hyperlink colour.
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
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.hyperlinkColor));
        ViewGroup.LayoutParams linearLayoutParams =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(linearLayoutParams);
        // The click casts the adapter's context to MainActivity, so this only works when the table
        // was built with that activity as its context. It opens the evaluation page for the symbol
        // in the app's web view through loadUrl.
        textView.setOnClickListener(view ->  {
            ((MainActivity)getContext()).loadUrl("https://tradeview.example/mstool/evaluation.jsp#/symbol/"+symbol);
        });
        return textView;
    }


    /**
     * Returning null means no separate long-press view is supplied for any cell.
     */
    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        return null;
    }
}
