/*
 * Builds a fixed panel. Each of the four constructors calls setupViews, which inflates the layout,
 * loads a bundled drawable into a circular avatar through Picasso, and fills the embedded
 * MSIRecyclerView with five resource strings through BillishViewAdapter. Nothing updates the panel
 * after construction.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import io.daltavan.android.R;
import io.daltavan.android.adapter.BillishViewAdapter;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class BillishView extends RelativeLayout {

   public BillishView(Context context) {
      super(context);
      setupViews(context);
   }

   public BillishView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setupViews(context);
   }

   public BillishView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      setupViews(context);
   }

   public BillishView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      setupViews(context);
   }

   private void setupViews(Context context) {
      // Inflation must come first, because the findViewById lookups below search this layout and
      // return null before it exists.
      inflate(context, R.layout.layout_billish_view, this);
      CircularImageView ivAvatar = findViewById(R.id.ivWilliam);
      Picasso.get().load(R.drawable.william_oneil).into(ivAvatar);
      // The adapter receives the strings in this order, text1 through text5. Adding a message
      // means adding a string resource and a matching line here.
      ArrayList<String> messages = new ArrayList<>();
      messages.add(context.getResources().getString(R.string.billish_text1));
      messages.add(context.getResources().getString(R.string.billish_text2));
      messages.add(context.getResources().getString(R.string.billish_text3));
      messages.add(context.getResources().getString(R.string.billish_text4));
      messages.add(context.getResources().getString(R.string.billish_text5));

      MSIRecyclerView recyclerView = findViewById(R.id.msiRecyclerView);
      BillishViewAdapter adapter = new BillishViewAdapter(messages);
      recyclerView.getRecyclerView().setAdapter(adapter);
   }

}
