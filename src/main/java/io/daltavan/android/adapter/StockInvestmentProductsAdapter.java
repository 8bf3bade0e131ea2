/*
 * Shows a list of investment products, each with a title, a description, a drawable resource image
 * and a Learn More button. The button's target URL decides where it goes. URLs on the investment
 * tool site open NewPortfolioEvaluationActivity inside the app, and any other URL goes to the
 * system as an ACTION_VIEW intent.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.activity.NewPortfolioEvaluationActivity;
import io.daltavan.android.model.ModelStockInvestment;

import java.util.ArrayList;

public class StockInvestmentProductsAdapter extends RecyclerView.Adapter<StockInvestmentProductsAdapter.ViewHolder> {

    private static final String TAG = "HomeBannerAdapter";

    /**
     * Holds the list object passed to the constructor, not a copy, and no method replaces it.
     */
    ArrayList<ModelStockInvestment> stockInvestmentList = new ArrayList<>();
    public Context mContext;

    public StockInvestmentProductsAdapter(Context context, ArrayList<ModelStockInvestment> stockInvestmentProducts) {
        this.mContext = context;
        this.stockInvestmentList = stockInvestmentProducts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_layout_stock_investment_product, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tvTitle.setText(stockInvestmentList.get(position).getTitle());
        holder.tvDesc.setText(stockInvestmentList.get(position).getDesc());
        // getImageId is used as a drawable resource id, so it must name a resource bundled with
        // the app.
        holder.ivStockProduct.setImageResource(stockInvestmentList.get(position).getImageId());
        // The listener keeps the position from this bind and reads the target URL only when
        // tapped, so it uses the list content at click time.
        holder.btnLearnMore.setOnClickListener(view -> {
            String targetUrl = stockInvestmentList.get(position).getTargetUrl();

            Intent intent;
            if (targetUrl.contains("https://investtool.example")) {
                // The target URL is not passed on, and the activity starts without extras.
                intent = new Intent(mContext, NewPortfolioEvaluationActivity.class);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The activity is started from mContext, the Context given to the constructor.
            mContext.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return stockInvestmentList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
        ImageView ivStockProduct;
        Button btnLearnMore;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            ivStockProduct = itemView.findViewById(R.id.ivStockProduct);
            btnLearnMore = itemView.findViewById(R.id.btnStockProduct);
        }
    }
}
