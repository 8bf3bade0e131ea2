/*
 * A fixed video gallery. Both constructors call setupView, which inflates the layout, builds eight
 * InvestingVideoModel entries and binds them through InvestingVideoAdapter to the embedded
 * MSIRecyclerView. Each entry joins a caption from a string resource, a bundled thumbnail drawable
 * and an id string. No method updates the list afterward.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.adapter.InvestingVideoAdapter;
import io.daltavan.android.model.InvestingVideoModel;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;

public class InvestingVideoView extends LinearLayout {
   InvestingVideoAdapter adapter;
   ArrayList<InvestingVideoModel>dataList;
   public InvestingVideoView(Context context) {
      super(context);
      setupView(context);
   }

   public InvestingVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      setupView(context);
   }

   private void setupView(Context context){
      // Inflation must come before the findViewById below, which looks for the recycler view
      // inside this layout.
      inflate(context,R.layout.layout_investing_video,this);
      dataList=new ArrayList<>();
      // Entries are matched by number: investing_vdo_textN pairs with in_vdoN and the id string on
      // the same line. Changing one video means editing all three values of its line.
      dataList.add(new InvestingVideoModel(getResources().getString(R.string.investing_vdo_text1),R.drawable.in_vdo1,"xG68KuiuX_k"));
      dataList.add(new InvestingVideoModel(getResources().getString(R.string.investing_vdo_text2),R.drawable.in_vdo2,"AlLtPssR7Bc"));
      dataList.add(new InvestingVideoModel(getResources().getString(R.string.investing_vdo_text3),R.drawable.in_vdo3,"ORD5ELqWs_8"));
      dataList.add(new InvestingVideoModel(getResources().getString(R.string.investing_vdo_text4),R.drawable.in_vdo4,"Jr7VCCBlAMQ"));
      dataList.add(new InvestingVideoModel(getResources().getString(R.string.investing_vdo_text5),R.drawable.in_vdo5,"rvKCp_-8aF8"));
      dataList.add(new InvestingVideoModel(getResources().getString(R.string.investing_vdo_text6),R.drawable.in_vdo6,"qWla_FxDJnM"));
      dataList.add(new InvestingVideoModel(getResources().getString(R.string.investing_vdo_text7),R.drawable.in_vdo7,"7DIVab5BdXg"));
      dataList.add(new InvestingVideoModel(getResources().getString(R.string.investing_vdo_text8),R.drawable.in_vdo8,"Xh-zsBzkX6c"));

      adapter = new InvestingVideoAdapter(context,dataList);
      MSIRecyclerView recyclerView = findViewById(R.id.recycler_view_videos);
      recyclerView.getRecyclerView().setAdapter(adapter);
   }
}
