/*
 * Spinner adapter that shows portfolio names in layout_spinner rows. The closed spinner view hides
 * its separator and reports the item it shows to SpinnerListener on each getView call. Dropdown
 * rows reuse convertView and show a separator under every row except the last. The last row is
 * found through count, which holds the last index and must be refreshed through updateCount when
 * the list size changes. The "Select State" entry is drawn half transparent.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.daltavan.android.R;
import io.daltavan.android.model.PortfolioList;
import io.daltavan.android.util.MSILog;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<PortfolioList> {
    private static final String TAG = "CustomSpinnerAdapter";
    /**
     * Last item index: a list of 5 gives 4, and an empty list gives -1, which matches no position,
     * so every row keeps its separator.
     */
    private int count = 0;

    private SpinnerListener spinnerListener;

    LayoutInflater layoutInflater;

    public CustomSpinnerAdapter(Context context, int textViewResourceId, ArrayList<PortfolioList> objects, SpinnerListener spinnerListener) {
        super(context, textViewResourceId, objects);
        this.count = objects.size() - 1;
        this.spinnerListener = spinnerListener;

        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Takes the new list size, not an index, and stores size minus one.
     */
    public void updateCount(int count) {
        this.count = count - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call; with a null root the attach flag has no effect and no
        // parent layout params are applied.
        View mySpinner = layoutInflater.inflate(R.layout.layout_spinner, null, true);
        PortfolioList spinnerData = getItem(position);
        TextView main_text = mySpinner.findViewById(R.id.tv_spinner);
        main_text.setText(spinnerData.getPortfolioName());

        // Exact, case-sensitive match against the placeholder entry.
        if(spinnerData.getPortfolioName().equals("Select State")) {
            main_text.setAlpha(0.5f);
        }
        else
            main_text.setAlpha(1f);

        View seperator = mySpinner.findViewById(R.id.seperator);
        seperator.setVisibility(View.GONE);
        // Fires each time the closed spinner redraws, so the listener can receive the same item
        // several times.
        if (spinnerListener != null) {
            spinnerListener.onSelection(spinnerData);
        }

        return mySpinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A recycled row keeps its old text, alpha and separator state, and all three are set
        // again below.
        if (row == null) {
            row = layoutInflater.inflate(R.layout.layout_spinner, parent, false);
        }
        PortfolioList spinnerData = getItem(position);
        TextView main_text = row.findViewById(R.id.tv_spinner);
        main_text.setText(spinnerData.getPortfolioName());

        if(spinnerData.getPortfolioName().equals("Select State")) {
            main_text.setAlpha(0.5f);
        }
        else
            main_text.setAlpha(1f);

        View seperator = row.findViewById(R.id.seperator);
        MSILog.d(TAG, "Hide Separator login: "+(count == position));
        MSILog.d(TAG, "count: "+count+" position: "+position);
        // With count 4, only position 4 hides its separator.
        if (count == position) {
            seperator.setVisibility(View.GONE);
        }else{
            seperator.setVisibility(View.VISIBLE);
        }
        return row;
    }

    public interface SpinnerListener {
        void onSelection(PortfolioList selectedData);
    }
}
