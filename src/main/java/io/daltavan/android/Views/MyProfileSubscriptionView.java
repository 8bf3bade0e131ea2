/*
 * Inflates the subscription section of the profile screen: a remaining-days label, a subscription
 * type label, a renew button and a vertical transaction list. The owner fills it through one of
 * three update methods. Each sets the days text and passes a different kind of transaction list to
 * the same adapter. updateDataSet shows the type label, updateModelPortfolioData hides it, and
 * updatePsiSubDetails leaves it as it is. The renew button closes the hosting profile activity
 * with a subscription page URL as its result.
 */
package io.daltavan.android.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.activity.MyProfileActivity;
import io.daltavan.android.adapter.MyProfileTransactionAdapter;
import io.daltavan.android.model.MsiSubscriptionTransaction;
import io.daltavan.android.model.PortfolioSubscriptionModel;
import io.daltavan.android.model.PsiSubscriptionDetails;
import io.daltavan.android.util.MSILog;

import java.util.ArrayList;

public class MyProfileSubscriptionView extends LinearLayout {

    private RecyclerView recyclerView;
    TextView tvDays;
    TextView tvSubsType;
    private ArrayList<MsiSubscriptionTransaction> transactions = new ArrayList<>();
    private MyProfileTransactionAdapter transactionAdapter;
    private Context context;

    public MyProfileSubscriptionView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_myprofile_subscription, this, true);
        this.context = context;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_Transaction);
        tvDays = (TextView) findViewById(R.id.tvDays);
        tvSubsType = (TextView) findViewById(R.id.tvSubsType);
        findViewById(R.id.btnRenew).setOnClickListener(view -> onClickRenew(context));
        transactionAdapter = new MyProfileTransactionAdapter(context, transactions);
        recyclerView.setAdapter(transactionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        transactionAdapter.notifyDataSetChanged();
    }

    /**
     * Same result as the basic-user premium button: the context must be a MyProfileActivity or the
     * casts throw, and the URL goes back under the "url" extra.
     */
    private void onClickRenew(Context context) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("url", "https://vendor.example/mstool/subscription_f.jsp");
        ((MyProfileActivity) context).setResult(Activity.RESULT_OK, returnIntent);
        ((MyProfileActivity) context).finish();
    }

    public void updateDataSet(ArrayList<MsiSubscriptionTransaction> list, String remainDays, String subsType) {
        // list.size() is read here, outside the try block, so a null list throws
        // NullPointerException to the caller instead of being caught below.
        MSILog.d("TAG", " list is : " + list.size() + remainDays + subsType);
        try {
            MSILog.d("TAG", "transaction list is : " + list.size());
            transactionAdapter.updateAdapter(list);
            tvDays.setText(remainDays);
            tvSubsType.setVisibility(VISIBLE);
            tvSubsType.setText(subsType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateModelPortfolioData(ArrayList<PsiSubscriptionDetails> list, String remainDays) {
        // As in updateDataSet, this log runs before the try, so a null list is not caught.
        MSILog.d("TAG", "transaction list is : " + list.size() + remainDays);
        try {
            MSILog.d("TAG", "transaction list is : " + list.size());
            transactionAdapter.updatePSIAdapter(list);
            tvDays.setText(remainDays);
            // This path takes no type text, so the label is hidden. A later updateDataSet call
            // makes it visible again.
            tvSubsType.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two update methods, the size log is inside the try. A null list is
     * therefore caught and printed before the days text or the rows change.
     */
    public void updatePsiSubDetails(ArrayList<PortfolioSubscriptionModel.Transaction> list, String remainDays) {
        try {
            MSILog.d("TAG", "transaction list is : " + list.size() + "  and remain: " + remainDays);
            tvDays.setText(remainDays);
            transactionAdapter.updatePortfolioAdapter(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
