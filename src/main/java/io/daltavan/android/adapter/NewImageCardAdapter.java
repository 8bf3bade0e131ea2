/*
 * Shows a RecyclerView of image cards, one for each SegmentColumnDetails entry, each inflated from
 * adapter_image_card_layout. Binding passes the entry and a row click listener to the holder's
 * setImage. setImage tags the row with its entry, loads the picture with Picasso after turning
 * ".svg" into ".png", and sends image taps to MainActivity according to the target URL.
 * updateAdapter replaces the whole list and redraws the rows.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.SegmentColumnDetails;
import io.daltavan.android.util.MSILog;

import java.util.ArrayList;
import java.util.List;

public class NewImageCardAdapter extends RecyclerView.Adapter<NewImageCardAdapter.ImageCardViewHolder> {

    /**
     * Backing list whose size is the item count, so it must not be null when the RecyclerView asks
     * for rows.
     */
    List<SegmentColumnDetails> details;
    private static final String TAG = "ImageCardAdapter";
    public Context context;


    public NewImageCardAdapter(Context context, ArrayList<SegmentColumnDetails> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public ImageCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_image_card_layout, parent, false);
        return new ImageCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageCardViewHolder holder, int position) {
        // The row-level listener only logs the tagged entry as JSON; navigation comes from the
        // image's own listener set inside setImage.
        holder.setImage(this.context, details.get(position), view -> {
            MSILog.d(TAG, "onClick item View: " + new Gson().toJson(view.getTag()));
        });
    }

    public void updateAdapter(List<SegmentColumnDetails> details) {
        this.details = details;
        // No diffing is done, so every visible row is rebound after a list swap.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return details.size();
    }

    public static class ImageCardViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private View itemView;

        public ImageCardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.iv_image_card);
        }

        private void setImage(Context context, final SegmentColumnDetails details, View.OnClickListener onClickListener) {
            itemView.setTag(details);
            itemView.setOnClickListener(onClickListener);
            // String.replace changes every ".svg" occurrence, e.g. "icons/chart.svg" becomes
            // "icons/chart.png"; a null image URL would throw here.
            String imageurl = details.getImageUrl().replace(".svg", ".png");
            Picasso.get().load(imageurl).into(imageView);
            imageView.setOnClickListener(v -> {
                MSILog.d(TAG, "card url is : " + details.getTargetUrl());
                // An empty target URL makes the tap do nothing; otherwise each "../" is replaced
                // with the tool base address before the checks below.
                if (!details.getTargetUrl().isEmpty()) {
                    String targetURl = details.getTargetUrl().replace("../", "https://webapp.example/tool/");
                    // The sign-in target calls nativeLogout, the portfolio evaluation target opens
                    // the native evaluation with an empty list, and any other URL is loaded by
                    // MainActivity; the Context must be a MainActivity or the cast throws
                    // ClassCastException.
                    if (targetURl.contains("landing.jsp#/signIn")) {
                        ((MainActivity) context).nativeLogout(false, true, false);
                    } else if (targetURl.contains("portfolioevaluation.jsp")) {
                        ((MainActivity) context).portfolioEvaluation(new ArrayList<>());
                    } else {
                        ((MainActivity) context).loadUrl(targetURl);
                    }

                }
            });
        }


    }
}
