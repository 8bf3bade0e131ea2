/*
 * Shows one score card per row: a title, an arc progress set from the item's percent, detail text,
 * a value, and an info icon. Tapping the icon opens a tooltip anchored to it with the item's
 * tooltip text. All binding runs inside a try, so an exception stops the rest of that row's setup,
 * including the click listener. updateAdapter swaps the list and rebinds every row.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ScoreCardData;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;

public class PerformanceAdapter extends RecyclerView.Adapter<PerformanceAdapter.MyViewHolder> {

    public static final String TAG = "PerformanceAdapter";
    ArrayList<ScoreCardData.ScoreCardListData> scoreCardListData;
    Context context;
    public PerformanceAdapter(Context context,ArrayList<ScoreCardData.ScoreCardListData> scoreCardListData) {
        this.context=context;
        this.scoreCardListData=scoreCardListData;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder   {
        TextView tvTitle,tvDetailText,tvStarPercent;
        ArcProgress arcProgress;
        ImageView ivTooltip;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_perf_title);
            arcProgress = itemView.findViewById(R.id.arc_progress_perf);
            // Set once per holder when it is created, because the angle is the same for every row.
            arcProgress.setArcAngle(230);
            tvDetailText = itemView.findViewById(R.id.tv_perf_details);
            ivTooltip = itemView.findViewById(R.id.iv_performance_info);
            tvStarPercent = itemView.findViewById(R.id.tv_star_percent);

        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_layout_performance, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PerformanceAdapter.MyViewHolder holder, int position) {
        try{

            holder.tvTitle.setText(scoreCardListData.get(position).getTitle());
            // The cast truncates, so 67.9 shows as 67.
            holder.arcProgress.setProgress((int) scoreCardListData.get(position).getPercent());
            holder.tvDetailText.setText(scoreCardListData.get(position).getInfo());
            // The raw value is printed with no formatting.
            holder.tvStarPercent.setText(String.valueOf(scoreCardListData.get(position).getValue()));

            // Replaced on every bind. It captures the bind-time position and reads
            // scoreCardListData when clicked, so it looks up that index in whichever list is
            // current at that moment.
            holder.ivTooltip.setOnClickListener(v -> {
                // A new content view is built for each click: white background, black centered
                // text at 12 sp, with wrap-content size.
                TextView tv = new TextView(context);
                    tv.setBackgroundColor(context.getResources().getColor(R.color.white));
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(12);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(ll);
                    new SimpleTooltip.Builder(context)
                        .anchorView(holder.ivTooltip)
                        .text(scoreCardListData.get(position).getTooltipText())
                        .animated(true)
                        .contentView(tv)
                        .focusable(true)
                        .arrowColor(context.getResources().getColor(R.color.placeholder_background))
                        .transparentOverlay(true)
                        .build()
                        .show();
            });

        }catch (Exception e){
            e.getLocalizedMessage();

        }
    }

    /**
     * Replaces the list reference and rebinds all rows; getItemCount and later clicks read the new
     * list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateAdapter( ArrayList<ScoreCardData.ScoreCardListData> scoreCardListData){
        this.scoreCardListData=scoreCardListData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scoreCardListData.size();
    }


}
