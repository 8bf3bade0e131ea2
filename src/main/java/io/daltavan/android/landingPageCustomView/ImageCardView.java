/*
 * A card strip whose constructor inflates the layout and binds NewImageCardAdapter to an empty
 * list. updateDataSet logs the incoming list and passes it to the adapter, which is the only way
 * content reaches the view.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import io.daltavan.android.R;
import io.daltavan.android.adapter.NewImageCardAdapter;
import io.daltavan.android.model.SegmentColumnDetails;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.MSIRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ImageCardView extends LinearLayout {

    private static final String TAG = "ImageCardView";

    private NewImageCardAdapter imageCardAdapter;

    public ImageCardView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_image_card_view_new, this, true);
        MSIRecyclerView recyclerView = findViewById(R.id.imageCard_recycler_view);
        imageCardAdapter = new NewImageCardAdapter(context, new ArrayList<>());
        recyclerView.getRecyclerView().setAdapter(imageCardAdapter);
    }

    public void updateDataSet(List<SegmentColumnDetails> list) {
        // Gson serializes the whole list to JSON for the debug log, so this cost grows with list
        // size on every update.
        MSILog.d(TAG, "list size is :" + new Gson().toJson(list));
        imageCardAdapter.updateAdapter(list);
    }
}
