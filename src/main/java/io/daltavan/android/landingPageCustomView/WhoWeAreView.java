/*
 * Shows six fixed text-and-icon entries in a recycler list through a WhoWeAreAdapter. The
 * constructor does everything in order: it inflates the layout, finds the recycler wrapper, builds
 * the list and binds the adapter. The texts come from the what_we_do string resources and the
 * icons from matching drawables, paired by the same index, 1 to 6.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.WhoWeAreAdapter;
import io.daltavan.android.model.WhoWeAreModel;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class WhoWeAreView extends LinearLayout {
    /**
     * Holds the six entries given to the adapter; nothing in this class changes it after
     * construction.
     */
    private ArrayList<WhoWeAreModel> whoWeAreModelList;
    private WhoWeAreAdapter whoWeAreAdapter;
    public WhoWeAreView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views as children of this view, which lets the
        // findViewById below find the recycler.
        inflater.inflate(R.layout.layout_who_we_are, this, true);

        MSIRecyclerView msiRecyclerViewWWA = findViewById(R.id.recycler_view_wwa);

        whoWeAreModelList = new ArrayList<>();
        whoWeAreModelList.add(new WhoWeAreModel(getResources().getString(R.string.what_we_do_text1) , R.drawable.ic_what_we_do_icon1));
        whoWeAreModelList.add(new WhoWeAreModel(getResources().getString(R.string.what_we_do_text2), R.drawable.ic_what_we_do_icon2));
        whoWeAreModelList.add(new WhoWeAreModel(getResources().getString(R.string.what_we_do_text3), R.drawable.ic_what_we_do_icon3));
        whoWeAreModelList.add(new WhoWeAreModel(getResources().getString(R.string.what_we_do_text4), R.drawable.ic_what_we_do_icon4));
        whoWeAreModelList.add(new WhoWeAreModel(getResources().getString(R.string.what_we_do_text5), R.drawable.ic_what_we_do_icon5));
        whoWeAreModelList.add(new WhoWeAreModel(getResources().getString(R.string.what_we_do_text6), R.drawable.ic_what_we_do_icon6));

        whoWeAreAdapter = new WhoWeAreAdapter(context, whoWeAreModelList);
        msiRecyclerViewWWA.getRecyclerView().setAdapter(whoWeAreAdapter);
    }
}
