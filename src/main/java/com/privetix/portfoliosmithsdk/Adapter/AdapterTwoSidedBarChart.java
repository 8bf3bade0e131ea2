/*
 * Renders one row per sector analysis item as a two-sided bar chart: a Nifty bar and a portfolio
 * bar, each with its percent text beside the sector name. The two flags hide either side for every
 * row. Both updateAdapter overloads change the flags (one also swaps the list) and then call
 * notifyDataSetChanged, so onBindViewHolder applies the new state to each row. The list is shared
 * by onBindViewHolder and getItemCount, so it must stay non-null.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelSectotAnalysis;

import java.util.ArrayList;

public class AdapterTwoSidedBarChart extends RecyclerView.Adapter<AdapterTwoSidedBarChart.MyViewHolder> {

     private static final String TAG = "AdapterTwoSidedBarChart";
      /**
       * Indexed by position in onBindViewHolder and sized in getItemCount; the second
       * updateAdapter overload replaces the whole reference.
       */
      ArrayList<ModelSectotAnalysis> modelSectotAnalyses;
      Context context;
      /**
       * Written only in onCreateViewHolder, so it holds the holder that was created last.
       */
      MyViewHolder dataObjectHolder;
      /**
       * Read on every bind and false by default, so both sides show until updateAdapter is called.
       */
      boolean isNiftyHide=false,isPortfolioHide=false;

      public AdapterTwoSidedBarChart(Context context, ArrayList<ModelSectotAnalysis> modelSectotAnalyses) {
        this.modelSectotAnalyses = modelSectotAnalyses;
        this.context=context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder  {

        ConstraintLayout progressBarNifty, progressBarPortfolio ;
        TextView tvSector, tvNiftyPercent, tvPortfolioPercent;
        LinearLayout parent;
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvSector = itemView.findViewById(R.id.tv_sector);
            tvNiftyPercent = itemView.findViewById(R.id.tv_nifty_percent);
            tvPortfolioPercent = itemView.findViewById(R.id.tv_portfolio_percent);
            progressBarNifty = itemView.findViewById(R.id.niftyProgress);
            progressBarPortfolio = itemView.findViewById(R.id.portfolioProgess);


        }

    }

    @NonNull
    @Override
    public AdapterTwoSidedBarChart.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_two_sided_layout, parent, false);
        dataObjectHolder = new MyViewHolder(v);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Visibility is set in both branches because holders are recycled: a row hidden earlier
        // must be shown again once the flag clears. INVISIBLE, unlike GONE, keeps the view's space
        // in the layout.
        if (isNiftyHide){
            holder.progressBarNifty.setVisibility(View.INVISIBLE);
            holder.tvNiftyPercent.setVisibility(View.INVISIBLE);
        }else {
            holder.progressBarNifty.setVisibility(View.VISIBLE);
            holder.tvNiftyPercent.setVisibility(View.VISIBLE);
        }

        if (isPortfolioHide){
            holder.progressBarPortfolio.setVisibility(View.INVISIBLE);
            holder.tvPortfolioPercent.setVisibility(View.INVISIBLE);
        }else {
            holder.progressBarPortfolio.setVisibility(View.VISIBLE);
            holder.tvPortfolioPercent.setVisibility(View.VISIBLE);
        }

        PSILog.d(TAG, "percent is : "+ modelSectotAnalyses.get(position).getNiftyPercent());
        // Each bar may take its percent of its half of the row, which spans the screen width. For
        // example, 12.7 on a 1080 px screen caps the bar at 68 px.
        int halfRowWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        // The int cast truncates toward zero. setMaxWidth only caps the bar; the width it actually
        // takes also depends on its layout.
        holder.progressBarNifty.setMaxWidth((int) (modelSectotAnalyses.get(position).getNiftyPercent() / 100 * halfRowWidth));
        holder.progressBarPortfolio.setMaxWidth((int) (modelSectotAnalyses.get(position).getPortfolioPercent() / 100 * halfRowWidth));

        holder.tvSector.setText(modelSectotAnalyses.get(position).getSector());
        // The raw number is shown with no rounding and no percent sign, so 12.7 prints as "12.7".
        holder.tvNiftyPercent.setText(String.valueOf(modelSectotAnalyses.get(position).getNiftyPercent()));
        holder.tvPortfolioPercent.setText(String.valueOf(modelSectotAnalyses.get(position).getPortfolioPercent()));


    }

    /**
     * Keeps the current list and changes only which sides are hidden. notifyDataSetChanged rebinds
     * every row so the flags take effect.
     */
    public void updateAdapter( boolean isNiftyHide, boolean isPortfolioHide){

        this.isNiftyHide=isNiftyHide;
        this.isPortfolioHide=isPortfolioHide;
        notifyDataSetChanged();
    }
    /**
     * Replaces the list and both flags together, then rebinds everything against the new list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateAdapter( ArrayList<ModelSectotAnalysis> modelSectotAnalyses,boolean isNiftyHide, boolean isPortfolioHide){
        this.modelSectotAnalyses=modelSectotAnalyses;
        this.isNiftyHide=isNiftyHide;
        this.isPortfolioHide=isPortfolioHide;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or updateAdapter would throw here.
        return modelSectotAnalyses.size();

    }


}
