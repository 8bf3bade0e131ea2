/*
 * Shows an accordion FAQ list in which tapping a header opens its answer and closes the one that
 * was open before. mExpandedPosition holds the open row (-1 for none) and controls every bind.
 * previousExpandedPosition is set whenever the open row is bound, so a click can refresh both the
 * old row and the new one.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.model.PEFaqModel;

import java.util.ArrayList;

public class PEFaqAdapter extends RecyclerView.Adapter<PEFaqAdapter.MyViewHolder> {

    private ArrayList<PEFaqModel> peFaqModels = new ArrayList<>();
    /**
     * -1 means no answer is open; at most one position can equal this value.
     */
    int mExpandedPosition = -1;
    int previousExpandedPosition = -1;
    private Context context;

    public PEFaqAdapter(Context context, ArrayList<PEFaqModel> peFaqModels) {
        this.context = context;
        this.peFaqModels = peFaqModels;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeader, tvDetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvfaqHeader);
            tvDetails = itemView.findViewById(R.id.tvfaqDetails);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_pefaq, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Worked out at bind time and captured by the click listener below, so the toggle uses the
        // state the row was last drawn with.
        final boolean isExpanded = position == mExpandedPosition;
        holder.tvHeader.setText(peFaqModels.get(position).getFaqQuestion());
        holder.tvDetails.setText(peFaqModels.get(position).getFaqAnswer());
        holder.tvDetails.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        // The activated state lets a selector on the header show whether it is open or closed.
        holder.tvHeader.setActivated(isExpanded);
        if (isExpanded)
            previousExpandedPosition = position;
        // Toggle this item and refresh the previously expanded one
        holder.tvHeader.setOnClickListener(v -> {
            // Tapping an open row sets -1 and collapses it; tapping a closed one makes it the open
            // row. E.g. row 2 open, tap row 5: mExpandedPosition becomes 5, and rows 2 and 5 are
            // rebound.
            mExpandedPosition = isExpanded ? -1 : position;
            notifyItemChanged(previousExpandedPosition);
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return peFaqModels.size();
    }
}
