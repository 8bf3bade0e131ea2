/*
 * Shows purchasable payment plans as a single-choice list. Each row shows a price, a description
 * and a report count, and at most one row, the one at selectedIndex, is drawn in the highlighted
 * style. A tap stores the tapped row's position in selectedIndex and rebinds every row, so the old
 * highlight is cleared and the new one drawn in the same pass. The owning screen reads the chosen
 * plan through getSelectedProduct, and updateAdapter swaps in a new plan list.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.model.PsiPaymentModel;

import java.util.ArrayList;

public class PsiPaymentAdapter extends RecyclerView.Adapter<PsiPaymentAdapter.MyViewHolder> {
    private ArrayList<PsiPaymentModel> paymentList = new ArrayList<>();
    private Context context;
    /**
     * Starts at 2, so the third plan is highlighted before any tap. With fewer than three plans no
     * row is highlighted, and getSelectedProduct throws until the user picks one.
     */
    private int selectedIndex = 2;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvValidity;
        TextView tvOriginal;
        TextView tvDuration;
        TextView tvDiscount;
        LinearLayout layout;
        RelativeLayout rlLayout;

        public MyViewHolder(View view) {
            super(view);
            tvValidity = view.findViewById(R.id.tv_description);
            tvDiscount = view.findViewById(R.id.tvDiscount);
            tvDuration = view.findViewById(R.id.amount_text);
            layout = view.findViewById(R.id.amount_layout);
            rlLayout = view.findViewById(R.id.rlSelected);
            tvOriginal = view.findViewById(R.id.tvOriginal);
        }

        /**
         * Highlighted style: the selection background, the rlSelected marker shown and white text.
         * updateData exactly undoes each of these, so every bind must call one of the two to
         * replace whatever a recycled holder last showed.
         */
        private void updateDataSelected(Context context, PsiPaymentModel paymentModel, int position) {
            layout.setBackground(AppCompatResources.getDrawable(context, R.drawable.paymet_default_view));
            rlLayout.setVisibility(View.VISIBLE);
            tvValidity.setTextColor(Color.WHITE);
            tvOriginal.setTextColor(Color.WHITE);
            tvDuration.setTextColor(Color.WHITE);
        }


        private void updateData(Context context, PsiPaymentModel paymentModel, int position) {
            layout.setBackground(AppCompatResources.getDrawable(context, R.drawable.bg_payment));
            rlLayout.setVisibility(View.GONE);
            tvValidity.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tvOriginal.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tvDuration.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }


    }

    public PsiPaymentAdapter(Context mContext, ArrayList<PsiPaymentModel> paymentList) {
        this.context = mContext;
        this.paymentList = paymentList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_psi_payment, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            PsiPaymentModel model = paymentList.get(position);
            if (selectedIndex == position) {
                holder.updateDataSelected(context, model, position);
            } else {
                holder.updateData(context, model, position);
            }

            // A plan counts as discounted when the two amounts differ by equals. Example: original
            // 499 and amount 299 give tvDiscount "₹299/-" and a struck-through "₹499/-" in
            // tvOriginal. Equal amounts hide tvDiscount and show the single price without a
            // strike-through.
            if (!model.getProductOriginalAmount().equals(model.getProductAmount())) {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("₹" + model.getProductAmount().toString() + "/-");

                holder.tvValidity.setText(model.getProductDescription());
                holder.tvOriginal.setText("₹" + model.getProductOriginalAmount().toString() + "/-");
                holder.tvDuration.setText("Get " + model.getDurationDays().toString() + " reports access");
                holder.tvOriginal.setPaintFlags(holder.tvOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.tvDiscount.setVisibility(View.GONE);
                holder.tvValidity.setText(model.getProductDescription());
                holder.tvOriginal.setText("₹" + model.getProductAmount().toString() + "/-");
                holder.tvDuration.setText("Get " + model.getDurationDays().toString() + " reports access");
                // Clears all paint flags, which removes the strike-through a recycled holder may
                // still carry from a discounted plan.
                holder.tvOriginal.setPaintFlags(0);

            }

            // Reads the holder's adapter position at click time rather than the bound position, so
            // the choice stays right if rows have moved since binding. Example: tapping row 1
            // while row 2 is selected sets selectedIndex to 1, and the full rebind restyles both
            // rows.
            holder.layout.setOnClickListener(view -> {
                selectedIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        } catch (Exception ex) {
            // Any failure while binding is printed, and the row is left as far as binding got.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    public void updateAdapter(ArrayList<PsiPaymentModel> paymentList) {
        this.paymentList = paymentList;
        notifyDataSetChanged();
    }

    /**
     * Returns the plan at selectedIndex in the current list. updateAdapter keeps the index, so
     * after a swap it points into the new list.
     */
    public PsiPaymentModel getSelectedProduct() {
        return paymentList.get(selectedIndex);
    }

}
