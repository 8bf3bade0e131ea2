/*
 * Shows a plan-comparison table in a RecyclerView: a fixed header row at position 0, then one row
 * per BillishData entry. The content text of each entry decides how the four plan columns look.
 * Three named features get a cross in the free column. Reports and Pricing turn bold and show
 * fixed text values in place of the icons. Any other feature gets a tick in the free column. One
 * holder class serves both layouts, and only item rows are bound.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.daltavan.android.R;
import io.daltavan.android.model.BillishData;

import java.util.ArrayList;

public class NewFeatureAdapter extends RecyclerView.Adapter<NewFeatureAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<BillishData> billishData;
    /**
     * Compared with the result of getItemViewType to pick the layout: 0 for the header, 1 for item
     * rows.
     */
    private int HEADER_VIEW_TYPE = 0;
    private int ITEM_VIEW_TYPE = 1;

    public NewFeatureAdapter(Context context, ArrayList<BillishData> data) {
        this.context = context;
        this.billishData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == this.HEADER_VIEW_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_pefeature, parent, false);
            return new MyViewHolder(view);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_new_feature_design, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Only item rows are bound. Position 0 is the header, so entry i of billishData is
            // shown at row i + 1.
            if (holder.getItemViewType() == this.ITEM_VIEW_TYPE) {
                holder.tvTitle.setText(this.billishData.get(position - 1).getContent());
                // A recycled holder may come from the Reports or Pricing row: the title is plain
                // again, the four marks shown and the four values hidden until a branch below
                // says otherwise.
                holder.tvTitle.setTypeface(Typeface.create(holder.tvTitle.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                holder.ivFree.setVisibility(View.VISIBLE);
                holder.ivMonthly.setVisibility(View.VISIBLE);
                holder.ivQuarterly.setVisibility(View.VISIBLE);
                holder.ivAnnually.setVisibility(View.VISIBLE);
                holder.tvFree.setVisibility(View.GONE);
                holder.tvMonthly.setVisibility(View.GONE);
                holder.tvQuarterly.setVisibility(View.GONE);
                holder.tvAnnually.setVisibility(View.GONE);
                // Matching ignores case but compares the whole content text. Example: content
                // "reports" at row 3 is list index 2 and takes the Reports branch.
                if (!this.billishData.get(position - 1).getContent().equalsIgnoreCase("Recommendations") && !this.billishData.get(position - 1).getContent().equalsIgnoreCase("Trading Analysis") && !this.billishData.get(position - 1).getContent().equalsIgnoreCase("Existing vs. Restructured portfolio")) {
                    if (this.billishData.get(position - 1).getContent().equalsIgnoreCase("Reports")) {
                        // The title turns bold, the plan icons are hidden and the text cells are
                        // shown.
                        holder.tvTitle.setTypeface(holder.tvTitle.getTypeface(), Typeface.BOLD);
                        holder.ivFree.setVisibility(View.GONE);
                        holder.ivQuarterly.setVisibility(View.GONE);
                        holder.ivMonthly.setVisibility(View.GONE);
                        holder.ivAnnually.setVisibility(View.GONE);
                        holder.tvFree.setVisibility(View.VISIBLE);
                        holder.tvMonthly.setVisibility(View.VISIBLE);
                        holder.tvQuarterly.setVisibility(View.VISIBLE);
                        holder.tvAnnually.setVisibility(View.VISIBLE);
                        // The values are fixed here rather than read from the entry, filling the
                        // free, monthly, quarterly and annual cells in that order.
                        holder.tvFree.setText("Unlimited");
                        holder.tvMonthly.setText("3");
                        holder.tvQuarterly.setText("13");
                        holder.tvAnnually.setText("52");
                    } else if (this.billishData.get(position - 1).getContent().equalsIgnoreCase("Pricing")) {
                        holder.tvTitle.setTypeface(holder.tvTitle.getTypeface(), Typeface.BOLD);
                        holder.ivFree.setVisibility(View.GONE);
                        holder.ivQuarterly.setVisibility(View.GONE);
                        holder.ivMonthly.setVisibility(View.GONE);
                        holder.ivAnnually.setVisibility(View.GONE);
                        holder.tvFree.setVisibility(View.VISIBLE);
                        holder.tvMonthly.setVisibility(View.VISIBLE);
                        holder.tvQuarterly.setVisibility(View.VISIBLE);
                        holder.tvAnnually.setVisibility(View.VISIBLE);
                        // Fixed price texts, in the same column order as the Reports values.
                        holder.tvFree.setText("0");
                        holder.tvMonthly.setText("499/-");
                        holder.tvQuarterly.setText("1,499/-");
                        holder.tvAnnually.setText("4,999/-");
                    } else {
                        // Only the free column gets the tick image; the other three icons stay
                        // visible with whatever image the layout or an earlier bind gave them.
                        Picasso.get().load(R.drawable.ic_portfolio_evaluation_tick).into(holder.ivFree);
                        holder.tvFree.setVisibility(View.GONE);
                        holder.tvMonthly.setVisibility(View.GONE);
                        holder.tvQuarterly.setVisibility(View.GONE);
                        holder.tvAnnually.setVisibility(View.GONE);
                    }
                } else {
                    // Features not included in the free plan
                    Picasso.get().load(R.drawable.ic_portfolio_evaluation_cross).into(holder.ivFree);
                }
            }
        } catch (Exception ex) {
            // A failure, such as a null content text, is logged, and the row is left partly bound.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list for the header, so an empty list still shows the header alone.
        return this.billishData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is fixed at position 0, above the rows of the list.
        return position == 0 ? this.HEADER_VIEW_TYPE : this.ITEM_VIEW_TYPE;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAnnually;
        ImageView ivFree;
        ImageView ivMonthly;
        ImageView ivQuarterly;
        RelativeLayout layout;
        TextView tvAnnually;
        TextView tvFree;
        TextView tvMonthly;
        TextView tvQuarterly;
        TextView tvTitle;

        /**
         * Looks up every cell by id whatever layout was inflated, so a header holder carries only
         * those of these views that its layout has.
         */
        public MyViewHolder(View view) {
            super(view);
            this.tvTitle = (TextView) view.findViewById(R.id.tv_new_feature);
            this.ivFree = (ImageView) view.findViewById(R.id.iv_free);
            this.ivMonthly = (ImageView) view.findViewById(R.id.iv_monthly);
            this.ivQuarterly = (ImageView) view.findViewById(R.id.iv_quaterly);
            this.ivAnnually = (ImageView) view.findViewById(R.id.iv_annually);
            this.layout = (RelativeLayout) view.findViewById(R.id.bacground);
            this.tvFree = (TextView) view.findViewById(R.id.tvFree);
            this.tvMonthly = (TextView) view.findViewById(R.id.tvMonthly);
            this.tvQuarterly = (TextView) view.findViewById(R.id.tvQuarterly);
            this.tvAnnually = (TextView) view.findViewById(R.id.tvAnnually);
        }
    }
}
