/*
 * Backs a Spinner of PortfolioList entries. The closed view shows the selected name with no
 * separator and passes that item to the listener. Drop-down rows show a separator under every item
 * except the last. The last index is kept in count, so updateCount must be called whenever the
 * list size changes. A placeholder entry named "Please select the Broker" is drawn at half opacity
 * in both views.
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

import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.PortfolioList;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<PortfolioList> {

    private static final String TAG = "CustomSpinnerAdapter";
    LayoutInflater layoutInflater;
    private SpinnerListener spinnerListener;
    /**
     * Index of the last item, e.g. 3 for four portfolios. Adding or removing items through
     * ArrayAdapter does not update it.
     */
    private int count = 0;

    public CustomSpinnerAdapter(Context context, int resource, ArrayList<PortfolioList> portfolioNames,SpinnerListener spinnerListener) {
        super(context, resource, portfolioNames);
        count = portfolioNames.size() - 1;
        this.spinnerListener = spinnerListener;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Takes the new item count, not the last index.
     */
    public void updateCount(int size) {
        count = size - 1;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a new view on every call instead of reusing convertView. With a null root,
        // attachToRoot has no effect.
        View rowview = layoutInflater.inflate(R.layout.custom_spinner_layout, null, true);
        PortfolioList portfolio = getItem(position);
        TextView  tvName = rowview.findViewById(R.id.tv_spinner);
        tvName.setText(portfolio.getPortfolioName());
        // The placeholder entry is shown dimmed
        if (portfolio.getPortfolioName().equals("Please select the Broker")){
            tvName.setAlpha(0.5f);
        }else {
            tvName.setAlpha(1f);
        }
        rowview.findViewById(R.id.seperator).setVisibility(View.GONE);
        // Runs each time the closed view is drawn, not only when the user changes the choice, so
        // the listener can receive the same item repeatedly.
        if (spinnerListener!=null){
            spinnerListener.onSelection(portfolio);
        }
        return rowview;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Recycled rows are reused safely because alpha and separator visibility are both set in
        // every branch below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_spinner_layout, parent, false);
        }
        PortfolioList portfolio = getItem(position);
        TextView  tvName = convertView.findViewById(R.id.tv_spinner);
        tvName.setText(portfolio.getPortfolioName());
        if (portfolio.getPortfolioName().equals("Please select the Broker")){
            tvName.setAlpha(0.5f);
        }else {
            tvName.setAlpha(1f);
        }
        View view = convertView.findViewById(R.id.seperator);
        PSILog.d(TAG,"Hide Separator login: "+(count == position));
        PSILog.d(TAG,"count: "+count+" position: "+position);
        // No separator below the last item
        if (count == position) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Implemented by the caller to receive the item shown in the closed spinner view.
     */
    public interface SpinnerListener{
        void onSelection(PortfolioList portfolioList);
    }
}
