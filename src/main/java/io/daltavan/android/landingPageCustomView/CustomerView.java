/*
 * Shows a fixed list of customer testimonials. The only constructor inflates the layout and builds
 * ten CustomerViewModel entries, each a display name, a string resource holding the quote and a
 * drawable for the photo. It binds them to the embedded MSIRecyclerView through
 * CustomerViewAdapter. No method changes the list afterward.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.CustomerViewAdapter;
import io.daltavan.android.model.CustomerViewModel;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class CustomerView extends LinearLayout {

    private MSIRecyclerView recyclerViewCustomerView;
    CustomerViewAdapter customerViewAdapter;
    private ArrayList<CustomerViewModel> customerViewModels;

    public CustomerView(Context context) {

        super(context);
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes this LinearLayout the parent of the layout. That
        // is why findViewById below finds the recycler view on this view itself.
        inflater.inflate(R.layout.layout_customerview, this,true);

        // Entries are paired by position: the nth name goes with customer_textN and the nth
        // drawable. Adding or reordering an entry means changing all three values together.
        customerViewModels=new ArrayList<>();
        customerViewModels.add(new CustomerViewModel("Anil Varma",getResources().getString(R.string.customer_text1),R.drawable.customer_one));
        customerViewModels.add(new CustomerViewModel("Sunil Joshi",getResources().getString(R.string.customer_text2),R.drawable.customer_two));
        customerViewModels.add(new CustomerViewModel("Kiran Patel",getResources().getString(R.string.customer_text3),R.drawable.customer_three));
        customerViewModels.add(new CustomerViewModel("Vivek Nair",getResources().getString(R.string.customer_text4),R.drawable.customer_four));
        customerViewModels.add(new CustomerViewModel("Suresh Iyer",getResources().getString(R.string.customer_text5),R.drawable.customer_five));
        customerViewModels.add(new CustomerViewModel("Naveen Rao",getResources().getString(R.string.customer_text6),R.drawable.customer_six));
        customerViewModels.add(new CustomerViewModel("Arjun Mehta",getResources().getString(R.string.customer_text7),R.drawable.customer_seven));
        customerViewModels.add(new CustomerViewModel("Rohan Das",getResources().getString(R.string.customer_text8),R.drawable.customer_eight));
        customerViewModels.add(new CustomerViewModel("Manoj Gupta",getResources().getString(R.string.customer_text9),R.drawable.customer_nine));
        customerViewModels.add(new CustomerViewModel("Deepak Singh",getResources().getString(R.string.customer_text10),R.drawable.customer_ten));

        customerViewAdapter=new CustomerViewAdapter(context,customerViewModels);
        recyclerViewCustomerView=findViewById(R.id.recycler_view_customerView);
        recyclerViewCustomerView.getRecyclerView().setAdapter(customerViewAdapter);


    }
}
