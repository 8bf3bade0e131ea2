/*
 * Backs a Spinner of PortfolioList entries. The closed view shows only the name, with no
 * separator, no dimming and no listener call. Drop-down rows dim the placeholder "Please select
 * the Broker" and hide the separator under the last item, using count, which holds the last index.
 * updateCount must follow any change in list size.
 */
package com.privetix.portfoliosmithsdk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.PortfolioList;

import java.util.ArrayList;

public class PortfolioListSpinnerAdapter extends ArrayAdapter<PortfolioList> {

    private static final String TAG = "CustomSpinnerAdapter";
    LayoutInflater layoutInflater;
    private SpinnerListener spinnerListener;
    private int count;
    private ArrayList<PortfolioList> portfolioLists = new ArrayList<>();
    private int portfolioId;

    public PortfolioListSpinnerAdapter(Context context, int resource, ArrayList<PortfolioList> portfolioNames, SpinnerListener spinnerListener, int portfolioId) {
        super(context, resource, portfolioNames);
        // Last index, e.g. 2 for three entries.
        count = portfolioNames.size() - 1;
        this.spinnerListener = spinnerListener;
        layoutInflater = LayoutInflater.from(context);
        this.portfolioId = portfolioId;
        this.portfolioLists = portfolioNames;
    }

    /**
     * Takes the new item count and stores count minus one.
     */
    public void updateCount(int size) {
        count = size - 1;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a new view on every call, ignoring convertView.
        View rowview = layoutInflater.inflate(R.layout.custom_spinner_layout, null, true);
        PortfolioList portfolio = getItem(position);
        TextView tvName = rowview.findViewById(R.id.tv_spinner);
        tvName.setText(portfolio.getPortfolioName());
        rowview.findViewById(R.id.seperator).setVisibility(View.GONE);
        return rowview;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Alpha and separator visibility are set in every branch, so a recycled row carries no
        // stale state.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_spinner_layout, parent, false);
        }
        PortfolioList portfolio = getItem(position);
        TextView tvName = convertView.findViewById(R.id.tv_spinner);
        tvName.setText(portfolio.getPortfolioName());
        if (portfolio.getPortfolioName().equals("Please select the Broker")) {
            tvName.setAlpha(0.5f);
        } else {
            tvName.setAlpha(1f);
        }
        View view = convertView.findViewById(R.id.seperator);
        // With three entries, rows 0 and 1 show a separator and row 2 does not.
        if (count == position) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Callback for a chosen portfolio; the adapter itself only stores the listener.
     */
    public interface SpinnerListener {
        void onSelection(PortfolioList portfolioList);
    }
}
