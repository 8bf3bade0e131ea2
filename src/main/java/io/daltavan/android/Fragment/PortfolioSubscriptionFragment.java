/*
 * Shows a subscription summary (remaining, total and generated report counts, an expiry date)
 * above a table of transactions. All values come from a PortfolioSubscriptionModel, read from
 * PortfolioEvaluationActivity when the view is created and pushed again through updateDataSet. The
 * button hands clicks to the activity's onClickPremium, and its label reflects whether any usage
 * remains.
 */
package io.daltavan.android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.activity.PortfolioEvaluationActivity;
import io.daltavan.android.adapter.PortfolioTransactionAdapter;
import io.daltavan.android.model.PortfolioSubscriptionModel;
import io.daltavan.android.util.MSILog;

import java.util.ArrayList;

public class PortfolioSubscriptionFragment extends Fragment {

    private TextView tvRemainingAccess, tvPremiumCount, tvValidTill, tvGeneratedReport, tvNoDataFound;
    private RecyclerView recyclerView;
    private Button btnTryPremium;
    private PortfolioTransactionAdapter portfolioTransactionAdapter;
    private static String TAG = "PortfolioSubscriptionFragment";
    private boolean isLayoutLoaded = false;
    ArrayList<PortfolioSubscriptionModel.Transaction> transactions = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_portfolio_subscription, container, false);

        tvRemainingAccess = view.findViewById(R.id.tv_remain_count);
        tvPremiumCount = view.findViewById(R.id.tv_access_count);
        tvValidTill = view.findViewById(R.id.tv_valid_date);
        tvGeneratedReport = view.findViewById(R.id.tv_premium_count);

        recyclerView = view.findViewById(R.id.table_recyclerview);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        btnTryPremium = view.findViewById(R.id.btnTryPremium);

        portfolioTransactionAdapter = new PortfolioTransactionAdapter(getContext(), new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(portfolioTransactionAdapter);

        // Fills the views before isLayoutLoaded is set, using the activity's current subscription
        // data.
        updateDataSet(((PortfolioEvaluationActivity) getActivity()).getSubscriptionData());

        // The fragment only changes the label and leaves the click handling to the activity.
        btnTryPremium.setOnClickListener(v -> ((PortfolioEvaluationActivity) getActivity()).onClickPremium(v));
        isLayoutLoaded = true;
        return view;
    }

    public void updateDataSet(PortfolioSubscriptionModel portfolioSubscriptionModel) {
        try {
            MSILog.d(TAG, "response in fragemnt :" + portfolioSubscriptionModel);

            // The usage getters return boxed values (toString is called on them), so a null count
            // or model throws here and skips every later update.
            if (portfolioSubscriptionModel.getRemainingUsage() != 0) {
                btnTryPremium.setText("EVALUATE");
            } else {
                btnTryPremium.setText("Try Premium");
            }

            tvRemainingAccess.setText(portfolioSubscriptionModel.getRemainingUsage().toString());
            tvPremiumCount.setText(portfolioSubscriptionModel.getTotalUsage().toString());
            tvValidTill.setText("Valid Till: " + portfolioSubscriptionModel.getExpiryDate().toString());
            // Generated reports are total minus remaining; for example, a total of 10 with 3
            // remaining shows 7.
            int generated = portfolioSubscriptionModel.getTotalUsage() - portfolioSubscriptionModel.getRemainingUsage();
            tvGeneratedReport.setText(String.valueOf(generated));
            portfolioTransactionAdapter.updateAdapter(portfolioSubscriptionModel.getTransactions());
            // The "no data" label appears only when the transaction list is empty.
            tvNoDataFound.setVisibility(portfolioSubscriptionModel.getTransactions().size() == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // Any failure is only logged, so views set before the failing getter keep their new
            // values and the rest keep their old ones.
            MSILog.d(TAG, "exception:" + e.getLocalizedMessage());
        }


    }

    public boolean isLayoutLoaded() {
        return isLayoutLoaded;
    }
}
