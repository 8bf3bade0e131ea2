/*
 * Inflates the portfolio section of the profile screen: access counters, a validity line, a renew
 * button and two vertical lists, one of reports and one of subscription transactions. The owner
 * fills it after construction. updatePsiSubDetails sets the counters and replaces the transaction
 * rows. updateDataSet swaps the report rows and toggles the empty message. The renew button starts
 * the portfolio evaluation activity from the given context.
 */
package io.daltavan.android.Views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.activity.NewPortfolioEvaluationActivity;
import io.daltavan.android.adapter.MyProfileTransactionAdapter;
import io.daltavan.android.adapter.PortfolioReportAdapter;
import io.daltavan.android.model.MsiSubscriptionTransaction;
import io.daltavan.android.model.PortfolioReportModel;
import io.daltavan.android.model.PortfolioSubscriptionModel;

import java.util.ArrayList;

public class MyProfilePortfolio extends LinearLayout {

    private TextView tvAccessLeft, tvAllAccess, tvUsedAccess;
    private TextView tvEmpty, tvValid;
    private Button btnRenew;
    private RecyclerView recyclerViewReport, recyclerViewTransaction;
    private PortfolioReportAdapter reportAdapter;
    /**
     * Starts empty and is handed to the transaction adapter at construction. Later rows arrive
     * through transactionAdapter.updatePortfolioAdapter, not through this field.
     */
    private ArrayList<MsiSubscriptionTransaction> transactions = new ArrayList<>();
    private MyProfileTransactionAdapter transactionAdapter;

    public MyProfilePortfolio(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_myprofile_portfolio, this, true);

        tvAccessLeft = (TextView) findViewById(R.id.tvDays);
        tvAllAccess = (TextView) findViewById(R.id.tvPremiumAccessCount);
        tvUsedAccess = (TextView) findViewById(R.id.tv_premiumgen_count);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvValid = (TextView) findViewById(R.id.tvSubValidDate);
        findViewById(R.id.btnRenew).setOnClickListener(view -> onClickRenew(view, context));
        recyclerViewReport = (RecyclerView) findViewById(R.id.recyclerView_report);
        recyclerViewTransaction = (RecyclerView) findViewById(R.id.recyclerView_Transaction);
        // The report list starts with an empty list, so no reports show until updateDataSet gets a
        // non-empty one.
        reportAdapter = new PortfolioReportAdapter(getContext(), new ArrayList<>());
        recyclerViewReport.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerViewReport.setAdapter(reportAdapter);
        transactionAdapter = new MyProfileTransactionAdapter(context, transactions);
        recyclerViewTransaction.setAdapter(transactionAdapter);
        recyclerViewTransaction.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        transactionAdapter.notifyDataSetChanged();
    }

    private void onClickRenew(View v, Context context) {
        Intent intent = new Intent(context, NewPortfolioEvaluationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Values are shown as given, and only usedAccess needs converting to text. An exception from
     * any step is caught and printed, so earlier setText calls stay applied and later steps are
     * skipped.
     */
    public void updatePsiSubDetails(ArrayList<PortfolioSubscriptionModel.Transaction> transactions, String accessLeft, String allAccess, int usedAccess, String validAcesss) {
        try {
            tvAccessLeft.setText(accessLeft);
            tvAllAccess.setText(allAccess);
            // validAcesss is appended as-is, so a null argument shows the literal text null.
            tvValid.setText("Your Subscription will valid till " + validAcesss);
            tvUsedAccess.setText(String.valueOf(usedAccess));
            transactionAdapter.updatePortfolioAdapter(transactions);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDataSet(ArrayList<PortfolioReportModel> arrayList) {
        // A null or empty list only shows the empty message. The adapter is not updated, so any
        // reports loaded earlier stay in the list.
        if (arrayList == null || arrayList.size() == 0) {
            tvEmpty.setVisibility(VISIBLE);
        } else {
            reportAdapter.updateAdapter(arrayList);
            tvEmpty.setVisibility(GONE);
        }
    }
}
