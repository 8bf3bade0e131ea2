/*
 * Lists name and percentage pairs as a two-column table with a header row on top. Adapter position
 * 0 renders the "Name"/"Percentage" header in bold black text on a tinted background. Every later
 * position n shows the data item at index n-1, so the item count is the list size plus one.
 * updateAdapter swaps in a new list and redraws all rows, and a null list leaves only the header.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelTableView;

import java.util.ArrayList;

public class TableViewAdapter extends RecyclerView.Adapter<TableViewAdapter.MyViewHolder> {

    Context context;
    ArrayList<ModelTableView> modelTableViews;

    public TableViewAdapter(Context context, ArrayList<ModelTableView> modelTableViews) {
        this.context = context;
        this.modelTableViews = modelTableViews;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tableview_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The holder's adapter position, not the bound parameter, decides between the header and a
        // data row.
        int pos= holder.getAdapterPosition();
        if(pos==0){
            holder.tvName.setText("Name");
            holder.tvPercentage.setText("Percentage");
            holder.tvName.setBackgroundColor(Color.parseColor("#e5eaf1"));
            holder.tvPercentage.setBackgroundColor(Color.parseColor("#e5eaf1"));
            holder.tvName.setTextColor(Color.BLACK);
            holder.tvPercentage.setTextColor(Color.BLACK);
            holder.tvName.setTypeface(holder.tvName.getTypeface(),Typeface.BOLD);
            holder.tvPercentage.setTypeface(holder.tvPercentage.getTypeface(),Typeface.BOLD);
        }else {
            // A recycled header row loses its background and bold face.
            holder.tvName.setBackgroundColor(Color.TRANSPARENT);
            holder.tvPercentage.setBackgroundColor(Color.TRANSPARENT);
            holder.tvName.setTypeface(Typeface.create(holder.tvName.getTypeface(), Typeface.NORMAL));
            holder.tvPercentage.setTypeface(Typeface.create(holder.tvPercentage.getTypeface(), Typeface.NORMAL));
            try {
                // Shifts by one to skip the header. With three items there are four rows, and row
                // 2 shows the item at index 1.
                ModelTableView modelTableView = modelTableViews.get(pos-1);
                PSILog.d("TAG", "name is "+modelTableView.getName()+"  percentage is :"+modelTableView.getPercentage());
                // The name cell reads "name (symbol)", and the percentage cell gets a trailing
                // percent sign.
                holder.tvName.setText(modelTableView.getName() + " (" + modelTableView.getSymbol() + ")");

                holder.tvName.setTextColor(Color.BLACK);
                holder.tvPercentage.setTextColor(Color.BLACK);
                holder.tvPercentage.setText(String.valueOf(modelTableView.getPercentage())+"%");
            } catch (Exception e) {
                e.getLocalizedMessage();
            }


        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty but still yields one row for the header.
        if(modelTableViews==null){
            return 1;
        }else {
            return modelTableViews.size()+1;
        }

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvName,tvPercentage;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvName= itemView.findViewById(R.id.tv_name);
            tvPercentage= itemView.findViewById(R.id.tv_percentage);
        }

    }

    /**
     * Replaces the list reference and redraws every row, the header included.
     */
    public void updateAdapter(ArrayList<ModelTableView> modelTableViews){
        this.modelTableViews=modelTableViews;
        notifyDataSetChanged();
    }

}
