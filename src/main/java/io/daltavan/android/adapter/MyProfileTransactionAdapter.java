/*
 * Lists up to ten subscription transactions of one of three kinds in a RecyclerView. Each update
 * method stores its own list and sets the other two to null. getItemCount and onBindViewHolder
 * check the lists in the same order (subscription, then PSI, then portfolio), and the holder fills
 * type, date and amount from whichever list is set. Dates pass through convertDate, which
 * reformats them or returns them unchanged.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.model.MsiSubscriptionTransaction;
import io.daltavan.android.model.PortfolioSubscriptionModel;
import io.daltavan.android.model.PsiSubscriptionDetails;
import io.daltavan.android.util.MSILog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyProfileTransactionAdapter extends RecyclerView.Adapter<MyProfileTransactionAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<PortfolioSubscriptionModel.Transaction> portfolioTransaction;
    private ArrayList<PsiSubscriptionDetails> psiTransactions;
    /**
     * Set by the constructor and by updateAdapter; while non-null it takes precedence over the
     * other two lists.
     */
    private ArrayList<MsiSubscriptionTransaction> transactionList;

    public MyProfileTransactionAdapter(Context context, ArrayList<MsiSubscriptionTransaction> transactionList) {
        this.context = context;
        this.transactionList = transactionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_profile_transaction, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any binding failure, such as a null portfolio list or an out-of-range position, is
        // logged, and the row keeps what it showed before.
        try {
            if (this.transactionList != null) {
                holder.updateSubscriptionData(this.transactionList.get(position));
            } else if (this.psiTransactions != null) {
                holder.updatePSIData(this.psiTransactions.get(position));
            } else {
                MSILog.d("TAG", "portfolioTransection is : " + this.portfolioTransaction);
                holder.updatePortFolioSub(this.portfolioTransaction.get(position));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void updateAdapter(ArrayList<MsiSubscriptionTransaction> transactions) {
        this.psiTransactions = null;
        this.portfolioTransaction = null;
        // Example: 25 transactions keep the first 10 in a new list, while 7 are stored as the same
        // list object. A null argument throws here.
        if (transactions.size() > 10) {
            this.transactionList = new ArrayList<>(transactions.subList(0, 10));
        } else {
            this.transactionList = transactions;
        }
        notifyDataSetChanged();
    }

    public void updatePSIAdapter(ArrayList<PsiSubscriptionDetails> transactions) {
        this.transactionList = null;
        this.portfolioTransaction = null;
        // Same ten-row cap as updateAdapter, applied to the PSI list.
        if (transactions.size() > 10) {
            this.psiTransactions = new ArrayList<>(transactions.subList(0, 10));
        } else {
            this.psiTransactions = transactions;
        }
        notifyDataSetChanged();
    }

    public void updatePortfolioAdapter(ArrayList<PortfolioSubscriptionModel.Transaction> transactions) {
        this.transactionList = null;
        this.psiTransactions = null;
        // Same ten-row cap, applied to the portfolio list.
        if (transactions.size() > 10) {
            this.portfolioTransaction = new ArrayList<>(transactions.subList(0, 10));
        } else {
            this.portfolioTransaction = transactions;
        }
        notifyDataSetChanged();
    }

    // Returns the input unchanged when it can't be parsed
    public static String convertDate(String currentDataStr) {
        // Parses a month name, day, year and 12-hour time with an AM/PM marker, then prints the
        // result as day, short month name and year joined by dashes. Both formats use the default
        // locale.
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa");
            Date date = sdf1.parse(currentDataStr);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
            String expectedPattern = sdf2.format(date);
            System.out.println(expectedPattern);
            return expectedPattern;
        } catch (Exception ex) {
            // Any failure, including a null or differently shaped input, ends here and returns the
            // input as it came in.
            ex.getLocalizedMessage();
            return currentDataStr;
        }
    }

    @Override
    public int getItemCount() {
        // Checked in the same order as in onBindViewHolder, so the count and the binding always
        // use the same list.
        if (this.transactionList != null) {
            return this.transactionList.size();
        }
        if (this.psiTransactions != null) {
            return this.psiTransactions.size();
        }
        if (this.portfolioTransaction != null) {
            return this.portfolioTransaction.size();
        }
        return 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount;
        TextView tvDate;
        TextView tvType;

        public MyViewHolder(View view) {
            super(view);
            this.tvType = (TextView) view.findViewById(R.id.tvSubType);
            this.tvDate = (TextView) view.findViewById(R.id.tvDate);
            this.tvAmount = (TextView) view.findViewById(R.id.tvAmount);
        }

        private void updatePSIData(PsiSubscriptionDetails psiSubscriptionDetails) {
            this.tvType.setText(psiSubscriptionDetails.getTransactionId());
            this.tvDate.setText(MyProfileTransactionAdapter.convertDate(psiSubscriptionDetails.getTranDate()));
            // String concatenation turns the amount, whatever its type, into text; a null shows as
            // the word null.
            this.tvAmount.setText("" + psiSubscriptionDetails.getAmount());
        }

        private void updateSubscriptionData(MsiSubscriptionTransaction msiSubscriptionModel) {
            this.tvType.setText(msiSubscriptionModel.getSubType());
            this.tvDate.setText(MyProfileTransactionAdapter.convertDate(msiSubscriptionModel.getTransactionDate()));
            this.tvAmount.setText("" + msiSubscriptionModel.getPrice());
        }

        private void updatePortFolioSub(PortfolioSubscriptionModel.Transaction portfolioTransaction) {
            this.tvType.setText(portfolioTransaction.getTransactionId());
            this.tvDate.setText(MyProfileTransactionAdapter.convertDate(portfolioTransaction.getTranDate()));
            this.tvAmount.setText("" + portfolioTransaction.getAmount());
        }
    }
}
