/*
 * Shows three fixed entries in a recycler list, each with a heading, a body string from resources
 * and an icon, bound through a WhatWeDoAdapter. All the work happens in the single constructor. It
 * inflates the layout first so that the recycler wrapper can be found, then builds the list and
 * sets the adapter.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.WhatWeDoAdapter;
import io.daltavan.android.model.CustomerViewModel;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class WhatWeDoView extends LinearLayout {
    /**
     * Built in the constructor and handed to the adapter; its entry order is the order the adapter
     * receives.
     */
    private ArrayList<CustomerViewModel> whatWeDoList;
    private WhatWeDoAdapter whatWeDoAdapter;
    public WhatWeDoView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_what_we_do, this, true);

        MSIRecyclerView whatWeDoRecyclerView = findViewById(R.id.recycler_view_wwd);

        whatWeDoList = new ArrayList<>();
        // Headings are literal strings, while bodies come from the who_we_are string resources.
        whatWeDoList.add(new CustomerViewModel("Investment ideas",  getResources().getString(R.string.who_we_are_text1), R.drawable.ic_who_are_we_icon1));
        whatWeDoList.add(new CustomerViewModel("Picking great stocks", getResources().getString(R.string.who_we_are_text2), R.drawable.ic_who_are_we_icon2));
        whatWeDoList.add(new CustomerViewModel("Generation of ideas", getResources().getString(R.string.who_we_are_text3), R.drawable.ic_who_are_we_icon3));

        whatWeDoAdapter = new WhatWeDoAdapter (context, whatWeDoList);
        whatWeDoRecyclerView.getRecyclerView().setAdapter(whatWeDoAdapter);
    }
}
