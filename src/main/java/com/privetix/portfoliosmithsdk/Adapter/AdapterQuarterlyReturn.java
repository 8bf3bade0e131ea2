/*
 * Shows quarterly returns as a grid with one row per year and four quarter cells. Each cell's text
 * is the return's sign followed by its magnitude to two decimals and a percent sign. Its
 * background comes from getColor, which picks one of five colours by value band. Tapping a cell
 * opens a tooltip with the year and the magnitude of that quarter's return; updateAdapter swaps
 * the list and rebinds all rows.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelQuarterlyReturn;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterQuarterlyReturn extends RecyclerView.Adapter<AdapterQuarterlyReturn.MyViewHolder> {

    Context context;
    /**
     * Groups thousands and always shows two decimals; for example, 1234.5 formats as "1,234.50",
     * with separators taken from the default locale.
     */
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");
    ArrayList<ModelQuarterlyReturn> quarterlyReturns = new ArrayList<>();

    public AdapterQuarterlyReturn(Context context, ArrayList<ModelQuarterlyReturn> quarterlyReturns) {
        this.context = context;
        this.quarterlyReturns = quarterlyReturns;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quarterly_return, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The year is a double, so it is cast to int first; 2021.0 shows as "2021" rather than
        // "2021.0".
        holder.tvPercentage.setText(String.valueOf((int) quarterlyReturns.get(position).getYear()));
        // The sign is added by hand and the magnitude formatted separately; for example, -3.456
        // shows as "-3.46%", and -0.001 shows as "-0.00%" because the test sees the raw value, not
        // the rounded one.
        holder.tv1.setText((quarterlyReturns.get(position).getQuarterOne() < 0 ? "-" : "") + PRICE_FORMATTER.format(Math.abs(quarterlyReturns.get(position).getQuarterOne())) + "%");
        holder.tv1.setBackgroundColor(getColor(quarterlyReturns.get(position).getQuarterOne()));
        holder.tv2.setText((quarterlyReturns.get(position).getQuarterTwo() < 0 ? "-" : "") + PRICE_FORMATTER.format(Math.abs(quarterlyReturns.get(position).getQuarterTwo())) + "%");
        holder.tv2.setBackgroundColor(getColor(quarterlyReturns.get(position).getQuarterTwo()));
        holder.tv3.setText((quarterlyReturns.get(position).getQuarterThree() < 0 ? "-" : "") + PRICE_FORMATTER.format(Math.abs(quarterlyReturns.get(position).getQuarterThree())) + "%");
        holder.tv3.setBackgroundColor(getColor(quarterlyReturns.get(position).getQuarterThree()));
        holder.tv4.setText((quarterlyReturns.get(position).getQuarterFour() < 0 ? "-" : "") + PRICE_FORMATTER.format(Math.abs(quarterlyReturns.get(position).getQuarterFour())) + "%");
        holder.tv4.setBackgroundColor(getColor(quarterlyReturns.get(position).getQuarterFour()));

        // Listeners are set again on every bind, so a recycled holder reports the row it now
        // shows, through the position captured here.
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tooltip gets the raw value, but showToolTip prints only its magnitude; for
                // example, -3.456 in 2021 shows "2021:  3.46%".
                showToolTip(view, context, quarterlyReturns.get(position).getYear(), quarterlyReturns.get(position).getQuarterOne());

            }
        });
        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolTip(view, context, quarterlyReturns.get(position).getYear(), quarterlyReturns.get(position).getQuarterTwo());

            }
        });

        holder.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolTip(view, context, quarterlyReturns.get(position).getYear(), quarterlyReturns.get(position).getQuarterThree());

            }
        });

        holder.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolTip(view, context, quarterlyReturns.get(position).getYear(), quarterlyReturns.get(position).getQuarterFour());

            }
        });

    }

    @Override
    public int getItemCount() {
        return quarterlyReturns.size();
    }


    public void updateAdapter(ArrayList<ModelQuarterlyReturn> quarterlyReturns) {
        this.quarterlyReturns = quarterlyReturns;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * tvPercentage carries the year label, and tv1 to tv4 carry quarters one to four.
         */
        TextView tvPercentage, tv1, tv2, tv3, tv4;
        LinearLayout parent;


        public MyViewHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            tvPercentage = itemView.findViewById(R.id.tv_percentage);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);

        }
    }

    // Background color for a quarterly return percentage
    private int getColor(double value) {
        // The bands are checked in order: below zero, exactly zero, (0, 10], then (10, 20], since
        // 10 itself was already taken by the earlier band, then above 20. For example, 15 gives
        // the bright green.
        if (value < 0) {
            return (Color.rgb(255, 206, 133));
        } else if (value == 0) {
            return (Color.rgb(255, 255, 224));
        } else if (value <= 10.0 && value > 0) {
            return (Color.rgb(255, 255, 196));
        } else if (value <= 20.0 && value >= 10) {
            return (Color.rgb(45, 255, 46));
        } else if (value > 20) {
            return (Color.rgb(92, 156, 92));
        }
        // Any non-NaN value hits one of the branches above, so only NaN reaches this line, and 0
        // is a fully transparent colour.
        return 0;
    }

    /**
     * Builds a new teal text view and tooltip on each tap, anchored to the tapped cell and centred
     * on it. The year is cast to int, and the value is shown without its sign.
     */
    private void showToolTip(View view, Context context, double year, double value) {

        TextView contentView = new TextView(context);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.teal));
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(12f);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The transparent overlay and focusable settings let a tap outside the tooltip close it
        // without dimming the screen.
        SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                .anchorView(view)

                .text(String.valueOf((int) year) + ":  " + PRICE_FORMATTER.format(Math.abs(value)) + "%")
                .animated(true)
                .contentView(contentView)
                .gravity(Gravity.CENTER)
                .focusable(true)
                .arrowColor(context.getResources().getColor(R.color.teal))
                .transparentOverlay(true)
                .build();
        tooltip.show();

    }
}
