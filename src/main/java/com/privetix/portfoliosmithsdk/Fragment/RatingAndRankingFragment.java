/*
 * Shows the rating-and-ranking tab as one GridViewTable. onCreateView inflates
 * fragment_rating_and_ranking and reads the response array from the hosting GenerateActivity, so a
 * host of any other type makes the cast fail. It then fills the table from
 * PSIUtils.getRatingAndRankingData, with false as the second setupViews argument, and appends it
 * to layout_root_rating.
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
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import org.json.JSONArray;

public class RatingAndRankingFragment extends Fragment {

    JSONArray jsonArray;
    GridViewTable gridViewTable;
    LinearLayout linearLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rating_and_ranking, container, false);
        linearLayout = rootView.findViewById(R.id.layout_root_rating);
        gridViewTable = new GridViewTable(getActivity());
        jsonArray = ((GenerateActivity) getActivity()).getResponseFromActivity();
        gridViewTable.setupViews(PSIUtils.getRatingAndRankingData(jsonArray), false);
        // The table is filled before it is added, and it is the only child view this code puts
        // into the container.
        linearLayout.addView(gridViewTable);
        return rootView;
    }
}
