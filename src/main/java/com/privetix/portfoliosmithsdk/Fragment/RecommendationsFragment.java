/*
 * Shows the recommendations tab, gated on the host's remaining days and premium flag. With days
 * left and premium, it fills a GridViewTable from PSIUtils.getRecommendations and registers itself
 * as that table's GridViewInterface. In every other case it shows layout_trading_basic with the
 * recommendation_basic image. onClickGridCell, the interface callback, opens a BottomSheetDialog
 * with the given comment string in its arguments.
 */
package com.privetix.portfoliosmithsdk.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privetix.portfoliosmithsdk.Activity.GenerateActivity;
import com.privetix.portfoliosmithsdk.Interface.GridViewInterface;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.customview.GridViewTable;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import org.json.JSONArray;

public class RecommendationsFragment extends Fragment implements GridViewInterface {

    LinearLayout linearLayout;
    JSONArray jsonArray;
    int remainDays;
    boolean isPremium;
    GridViewTable gridRecommendation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both values are read before any inflation because they choose the layout. The response
        // array is fetched only in the premium branch.
        remainDays = ((GenerateActivity) getActivity()).getDays();
        isPremium = ((GenerateActivity) getActivity()).isPremium();
        View view;

        // Both non-premium outcomes end in the same basic layout and image. So 0 days with premium
        // looks the same as 30 days without premium.
        if (remainDays > 0) {
            if (isPremium) {
                view = inflater.inflate(R.layout.fragment_recommendations, container, false);
                linearLayout = view.findViewById(R.id.layout);
                jsonArray = ((GenerateActivity) getActivity()).getResponseFromActivity();
                // Passing this as the GridViewInterface and true to setupViews differs from the
                // other grids in these fragments, which use the one-argument constructor and
                // false.
                gridRecommendation = new GridViewTable(getActivity(), this);
                gridRecommendation.setupViews(PSIUtils.getRecommendations(jsonArray), true);
                linearLayout.addView(gridRecommendation);
            } else {
                view = inflater.inflate(R.layout.layout_trading_basic, container, false);
                ImageView imageView = view.findViewById(R.id.iv_trading_basic);
                imageView.setImageResource(R.drawable.recommendation_basic);
            }
        } else {
            view = inflater.inflate(R.layout.layout_trading_basic, container, false);
            ImageView imageView = view.findViewById(R.id.iv_trading_basic);
            imageView.setImageResource(R.drawable.recommendation_basic);
        }

        return view;
    }

    @Override
    public void onClickGridCell(String comment) {
        // The comment is passed in the arguments Bundle under the key "comment". The new dialog
        // has no tag yet, so getTag() returns null here.
        BottomSheetDialog dialog = new BottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putString("comment", comment);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), dialog.getTag());
    }
}
