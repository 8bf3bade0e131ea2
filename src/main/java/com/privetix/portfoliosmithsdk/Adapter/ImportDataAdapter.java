/*
 * Lists imported transactions, each a map of string fields, and always adds one blank row after
 * the last one. getItemCount reports size + 1, and getItemViewType gives the final position view
 * type 2, which onCreateViewHolder inflates as an empty layout. Transaction rows show a 1-based
 * serial number, symbol, date, quantity with its fraction cut off, a formatted absolute price, and
 * a buy or sell background. Tapping a row starts AddStockActivity for a result, passing that row's
 * raw fields and its adapter position, with the request code held in a static field.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Activity.AddStockActivity;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ImportDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<HashMap<String, String>> dataSet = new ArrayList<>();
    Context context;
    /**
     * Static, so it is shared by every instance. Each constructor overwrites it, and click
     * handlers read it when clicked, so all of them use the most recently created adapter's code.
     */
    private static int stockRequestCode;

    public ImportDataAdapter(Context context, ArrayList<HashMap<String, String>> data, int stockRequestCode) {

        this.context = context;
        this.dataSet = data;
        ImportDataAdapter.stockRequestCode = stockRequestCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only view type 2 gets the blank layout. Every other position uses the default type from
        // super.getItemViewType and gets a transaction row.
        if (lastEmptyCell != viewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_import_file, parent, false);
            return new MyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_empty, parent, false);
            return new MyEmptyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The blank row's holder is not a MyViewHolder, so it is never bound and never indexes
        // past the end of dataSet.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.btnSerialNumber.setText(String.valueOf(position + 1));
            myViewHolder.updateUi(dataSet.get(position), context);
        }
    }

    // View type of the extra empty row after the last item
    static final int lastEmptyCell = 2;

    @Override
    public int getItemCount() {
        // Even an empty dataSet yields one row: the blank one.
        return dataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position dataSet.size() is exactly the extra row added by getItemCount.
        if (position == dataSet.size()) {
            return lastEmptyCell;
        }
        return super.getItemViewType(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView companyName;
        private TextView quantity;
        private TextView date;
        private TextView tvBuySell;
        private TextView price;
        Button btnSerialNumber;
        RelativeLayout bgLayout;
        CardView listItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            companyName = itemView.findViewById(R.id.tv_company_name);
            quantity = itemView.findViewById(R.id.tv_market_tag);
            date = itemView.findViewById(R.id.tv_date);
            tvBuySell = itemView.findViewById(R.id.tv_buy_sell);
            price = itemView.findViewById(R.id.tv_buy_sell_amount);
            bgLayout=itemView.findViewById(R.id.bg_buy_sale);
            btnSerialNumber = itemView.findViewById(R.id.btn_serial_number);
            listItem=itemView.findViewById(R.id.cardview);
        }

        /**
         * Any exception inside the try, such as a missing or non-numeric "BuyPrice" or a null
         * "Type", is logged and skips the remaining field updates. Fields set before the failure
         * show the new values; later ones keep whatever the recycled view held. The click listener
         * is still set after the catch.
         */
        public void updateUi(HashMap<String, String> map, Context context){

            try {
                companyName.setText(map.get("Symbol"));
                date.setText(map.get("BuyDate"));
                String tvBuySellStr = map.get("Type");
                // "10.0" and "10.75" both show as "10", because the text is cut at the dot rather
                // than rounded. A missing quantity shows as "Quantity: null".
                if (map.get("Quantity") != null && map.get("Quantity").contains(".")) {
                    String quantityStr = map.get("Quantity").substring(0, map.get("Quantity").indexOf("."));
                    quantity.setText("Quantity: " + quantityStr);
                } else {
                    quantity.setText("Quantity: " + map.get("Quantity"));
                }
                // Throws NullPointerException when the key is missing and NumberFormatException
                // when the value is not numeric; both are caught below.
                double buyPrice = Double.parseDouble(map.get("BuyPrice"));
                // Shows the absolute value, so -1234567.5 displays as "1,234,567.50".
                price.setText(PRICE_FORMATTER.format(Math.abs(buyPrice)));
                // A case-sensitive check: any type containing "Buy" gets the buy background, and
                // everything else gets the sell one.
                if (tvBuySellStr.contains("Buy")) {

                    bgLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_buy_sell_card));
                } else {
                    bgLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_sell_card));
                }
                tvBuySell.setText(map.get("Type"));
            } catch (Exception ex) {
                PSILog.d("TAG", "exception is :" + ex.getLocalizedMessage());
            }

            // Replaced on every bind. The extras are the raw map strings, not the formatted text
            // shown in the row.
            listItem.setOnClickListener(v -> {
                Intent addStock = new Intent(context, AddStockActivity.class);
                addStock.putExtra("Symbol", map.get("Symbol"));
                addStock.putExtra("Quantity", map.get("Quantity"));
                addStock.putExtra("BuyDate", map.get("BuyDate"));
                addStock.putExtra("Type",  map.get("Type"));
                addStock.putExtra("price",  map.get("BuyPrice"));
                // Read at click time, so it gives the row's current position rather than the one
                // at bind.
                addStock.putExtra("index", getAdapterPosition());
                ((Activity) context).startActivityForResult(addStock, stockRequestCode);
            });
        }

    }


    /**
     * Three-digit grouping with exactly two decimals, shared by every holder.
     */
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");

    /**
     * Replaces the list; the blank row still follows the new last item.
     */
    public void updateAdapter(ArrayList<HashMap<String, String>> data) {
        this.dataSet = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the blank trailing row; it has no fields and nothing binds to it.
     */
    public static class MyEmptyViewHolder extends RecyclerView.ViewHolder {

        public MyEmptyViewHolder(View itemView) {
            super(itemView);
        }

    }
}
