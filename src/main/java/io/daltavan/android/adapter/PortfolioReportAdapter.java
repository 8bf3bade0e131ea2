/*
 * Lists portfolio reports in a RecyclerView, showing each report's date and its comments as the
 * name, with a view label per row. Tapping the label starts PdfViewerActivity with the report's
 * file path in the "url" extra, so the stored Context must be able to start activities.
 * updateAdapter replaces the list and redraws all rows.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Activity.PdfViewerActivity;

import io.daltavan.android.R;
import io.daltavan.android.model.PortfolioReportModel;

import java.util.ArrayList;

public class PortfolioReportAdapter extends RecyclerView.Adapter<PortfolioReportAdapter.MyViewHolder> {

    private ArrayList<PortfolioReportModel> reportList = new ArrayList<>();
    private Context context;

    public PortfolioReportAdapter(Context context, ArrayList<PortfolioReportModel> reportList) {
        this.context = context;
        this.reportList = reportList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_portfolio_report_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Captured for each bind, so the click opens the file of the entry this holder shows at
        // the moment.
        final PortfolioReportModel model = reportList.get(position);
        holder.tvDate.setText(model.getReportDate());
        // The name column shows the model's comments field rather than a separate title.
        holder.tvReportName.setText(model.getComments());
        holder.tvView.setOnClickListener(view -> {
            Intent intent = new Intent(context, PdfViewerActivity.class);
            // The path travels under the extra key "url"; the receiving activity must read that
            // same key.
            intent.putExtra("url", model.getFilePath());
            context.startActivity(intent);
        });

    }

    public void updateAdapter(ArrayList<PortfolioReportModel> reportList) {
        this.reportList = reportList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate, tvReportName, tvView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tv_date);
            tvReportName = itemView.findViewById(R.id.tv_report_name);
            tvView = itemView.findViewById(R.id.tv_view_report);
        }
    }
}
