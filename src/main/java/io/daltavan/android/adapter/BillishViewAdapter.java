/*
 * Shows each string of a message list as a card in a RecyclerView, in the list's order, with
 * ViewHolder keeping the card's text view for reuse.
 */
package io.daltavan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;

import java.util.ArrayList;

/**
 * One card per message of BillishView, in the list's order.
 */
public class BillishViewAdapter extends RecyclerView.Adapter<BillishViewAdapter.ViewHolder> {
    /**
     * Kept as passed rather than copied, so later changes to the list show only once the adapter
     * is notified.
     */
    private ArrayList<String> messages;

    public BillishViewAdapter(ArrayList<String> messages) {
        this.messages = messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.billish_content_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position runs from zero to getItemCount() minus one, so each bind reads an existing
        // message.
        holder.tvText.setText(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvText;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per card, so later binds reuse it without searching the view again.
            tvText = itemView.findViewById(R.id.billish_text);
        }
    }
}
