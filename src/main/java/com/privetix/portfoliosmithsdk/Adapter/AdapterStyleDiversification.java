/*
 * Shows a style diversification grid whose rows are labelled by position: Large for row 0, Mid for
 * row 1 and Small for every later row. Each row has four cells for value, core, growth and
 * underGraded, each showing its magnitude to two decimals with a percent sign. Each cell's
 * background is one purple whose opacity rises with that magnitude. Tapping a cell opens a tooltip
 * with the row label and the magnitude; updateAdapter swaps the list and rebinds every row.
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
import com.privetix.portfoliosmithsdk.model.ModelStockStyleDiversification;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterStyleDiversification extends RecyclerView.Adapter<AdapterStyleDiversification.MyViewHolder> {

    Context context;
    /**
     * Two decimals with thousands grouping; for example, 12.345 formats as "12.35".
     */
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00");
    private static final DecimalFormat PRICE_FORMATTER_ONE = new DecimalFormat("#,###,##0");

    /**
     * Replaced by the constructor argument and kept by reference, not copied.
     */
    ArrayList<ModelStockStyleDiversification> modelStockStyleDiversifications = new ArrayList<>();

    public AdapterStyleDiversification(Context context, ArrayList<ModelStockStyleDiversification> modelStockStyleDiversifications) {
        this.context = context;
        this.modelStockStyleDiversifications = modelStockStyleDiversifications;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_sector, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The label depends only on the position, not on any field of the model, so the list order
        // must be large, mid, small.
        if (position == 0) {
            holder.tvPercentage.setText("Large");
        } else if (position == 1) {
            holder.tvPercentage.setText("Mid");
        } else {
            holder.tvPercentage.setText("Small");
        }
        // Only the magnitude is shown; -5 and 5 both read "5.00%".
        holder.tv1.setText(PRICE_FORMATTER.format(Math.abs(modelStockStyleDiversifications.get(position).getValue())) + "%");
        // Alpha is the shown magnitude of the percentage, capped at 100, scaled to 0–255 and
        // truncated. For example, 50 gives 127, and 100 or more gives 255.
        holder.tv1.setBackgroundColor(Color.argb((int) ((Math.min(Math.abs(modelStockStyleDiversifications.get(position).getValue()), 100)/100.0)*255.0), 170, 18, 217));
        holder.tv2.setText(PRICE_FORMATTER.format(Math.abs(modelStockStyleDiversifications.get(position).getCore())) + "%");
        // The alpha rule is the same as for tv1, applied to the core value; a value of 25 gives
        // alpha 63.
        holder.tv2.setBackgroundColor(Color.argb((int) ((Math.min(Math.abs(modelStockStyleDiversifications.get(position).getCore()), 100)/100.0)*255.0), 170, 18, 217));
        holder.tv3.setText(PRICE_FORMATTER.format(Math.abs(modelStockStyleDiversifications.get(position).getGrowth())) + "%");
        holder.tv3.setBackgroundColor(Color.argb((int) ((Math.min(Math.abs(modelStockStyleDiversifications.get(position).getGrowth()), 100)/100.0)*255.0), 170, 18, 217));
        holder.tv4.setText(PRICE_FORMATTER.format(Math.abs(modelStockStyleDiversifications.get(position).getUnderGraded())) + "%");
        holder.tv4.setBackgroundColor(Color.argb((int) ((Math.min(Math.abs(modelStockStyleDiversifications.get(position).getUnderGraded()), 100)/100.0)*255.0), 170, 18, 217));
        // Listeners are rebound with each bind, so a recycled holder always uses its current
        // position.
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The second test is not an else-if, but the positions exclude each other, so at
                // most one tooltip opens. Positions above 2 match none of the tests and open no
                // tooltip, even though the row is labelled Small.
                if (position == 0) {
                    showToolTip(view, context, "Large", modelStockStyleDiversifications.get(position).getValue());
                } if (position == 1) {
                    showToolTip(view, context, "Mid", modelStockStyleDiversifications.get(position).getValue());
                }
                if (position == 2) {
                    showToolTip(view, context, "Small", modelStockStyleDiversifications.get(position).getValue());
                }


            }
        });
        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tooltip uses the same label-by-position rule as the tv1 listener, applied to
                // the core value.
                if (position == 0) {
                    showToolTip(view, context, "Large", modelStockStyleDiversifications.get(position).getCore());
                } if (position == 1) {
                    showToolTip(view, context, "Mid", modelStockStyleDiversifications.get(position).getCore());
                }
                if (position == 2) {
                    showToolTip(view, context, "Small", modelStockStyleDiversifications.get(position).getCore());
                }
            }
        });

        holder.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule again, applied to the growth value.
                if (position == 0) {
                    showToolTip(view, context, "Large", modelStockStyleDiversifications.get(position).getGrowth());
                } if (position == 1) {
                    showToolTip(view, context, "Mid", modelStockStyleDiversifications.get(position).getGrowth());
                }
                if (position == 2) {
                    showToolTip(view, context, "Small", modelStockStyleDiversifications.get(position).getGrowth());
                }
            }
        });

        holder.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule again, applied to the underGraded value.
                if (position == 0) {
                    showToolTip(view, context, "Large", modelStockStyleDiversifications.get(position).getUnderGraded());
                } if (position == 1) {
                    showToolTip(view, context, "Mid", modelStockStyleDiversifications.get(position).getUnderGraded());
                }
                if (position == 2) {
                    showToolTip(view, context, "Small", modelStockStyleDiversifications.get(position).getUnderGraded());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelStockStyleDiversifications.size();
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged; labels are recomputed from positions
     * on the rebind.
     */
    public void updateAdapter(ArrayList<ModelStockStyleDiversification> modelStockStyleDiversifications) {
        this.modelStockStyleDiversifications = modelStockStyleDiversifications;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvPercentage, tv1, tv2, tv3, tv4;
        LinearLayout parent;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Uses the sector row layout; parent is looked up here but is not used in binding.
            parent = itemView.findViewById(R.id.parent);
            tvPercentage = itemView.findViewById(R.id.tv_percentage);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);

        }
    }

    /**
     * Builds a fresh teal tooltip on each tap, anchored to and centred on the tapped cell. The
     * text is the row label and the value's magnitude; for example, Mid with -12.345 gives "Mid:
     * 12.35%".
     */
    private void showToolTip(View view, Context context, String text, double value) {

        TextView contentView = new TextView(context);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.teal));
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(12f);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Animation is off, so the tooltip appears at once; the transparent overlay and focusable
        // settings let a tap outside close it.
        SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                .anchorView(view)

                .text(text + ":  " + PRICE_FORMATTER.format(Math.abs(value)) + "%")
                .animated(false)
                .contentView(contentView)
                .gravity(Gravity.CENTER)
                .focusable(true)
                .arrowColor(context.getResources().getColor(R.color.teal))
                .transparentOverlay(true)
                .build();
        // Nothing keeps a reference to the tooltip after show, so repeated taps each build and
        // show a new one.
        tooltip.show();

    }
}
