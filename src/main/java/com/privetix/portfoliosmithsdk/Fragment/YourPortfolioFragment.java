/*
 * Shows the your-portfolio tab as a single GridViewTable. onCreateView inflates fragment_two and
 * reads the response array from the hosting GenerateActivity, so a host of any other type makes
 * the cast fail. It then fills the table from PSIUtils.getYourPortfolio, with false as the second
 * setupViews argument, and appends it to layout_root.
 */
package com.privetix.portfoliosmithsdk.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privetix.portfoliosmithsdk.Activity.GenerateActivity;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.customview.GridViewTable;
import com.privetix.portfoliosmithsdk.model.ModelYourPortfolio;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class YourPortfolioFragment extends Fragment {

    LinearLayout linearLayout;
    ArrayList<ModelYourPortfolio> modelYourPortfolios = new ArrayList<>();
    GridViewTable gridViewTable;
    /**
     * Json array coming from GenerateActivity
     */
    JSONArray jsonArray;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_two, container, false);
        linearLayout = rootView.findViewById(R.id.layout_root);
        // The table is built with the activity as its context and filled before it is added. This
        // follows the same steps as RatingAndRankingFragment with a different extractor and
        // layout.
        gridViewTable = new GridViewTable(getActivity());
        jsonArray = ((GenerateActivity) getActivity()).getResponseFromActivity();
        gridViewTable.setupViews(PSIUtils.getYourPortfolio(jsonArray), false);
        linearLayout.addView(gridViewTable);
        return rootView;
    }

}
