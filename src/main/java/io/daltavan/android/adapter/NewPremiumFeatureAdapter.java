/*
 * Lists premium features in a RecyclerView, with one row for each SegmentColumnDetails entry. Each
 * row shows an image loaded by Picasso with ".svg" switched to ".png", plus a title and a
 * description. Tapping a row's RelativeLayout passes the entry's target URL unchanged to
 * MainActivity.loadUrl, so the Context given to the constructor must be a MainActivity.
 * updateAdapter replaces the list and redraws all rows.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.List;

public class NewPremiumFeatureAdapter extends RecyclerView.Adapter<NewPremiumFeatureAdapter.ViewHolder> {


List<SegmentColumnDetails> segmentColumnDetails;
       Context context;
public NewPremiumFeatureAdapter(Context context, List<SegmentColumnDetails> segmentColumnDetails) {
        this.segmentColumnDetails = segmentColumnDetails;
        this.context = context;
        }

@Override
public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored constructor context rather than the parent's, so that context
        // must be able to inflate layouts.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_layout_premium_feature, parent, false);
        return new ViewHolder(view);
        }

@Override
public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    // Every ".svg" in the URL becomes ".png", e.g. "plans/gold.svg" becomes "plans/gold.png"; a
    // null image URL would throw here.
    String imageurl = segmentColumnDetails.get(position).getImageUrl().replace(".svg", ".png");
    Picasso.get().load(imageurl).into(holder.imageView);
        holder.tvTemplateName.setText(segmentColumnDetails.get(position).getTitle());
        holder.tvDescription.setText(segmentColumnDetails.get(position).getDescription());
        // The target URL is not rewritten here, so a relative "../" path reaches loadUrl as it is,
        // unlike in the image-card and notification adapters.
        holder.rlLayout.setOnClickListener(view -> ((MainActivity) context).loadUrl(segmentColumnDetails.get(position).getTargetUrl()));
        }

@Override
public int getItemCount() {
        return segmentColumnDetails.size();
        }

public void updateAdapter(List<SegmentColumnDetails> segmentColumnDetails) {
        this.segmentColumnDetails = segmentColumnDetails;
        this.notifyDataSetChanged();
        }

public static class ViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView tvTemplateName, tvDescription;
        /**
         * Row container that receives the click listener; found by the id rllayout.
         */
        RelativeLayout rlLayout;


public ViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.ivFeature);
        tvTemplateName = itemView.findViewById(R.id.tvTemplateName);
        tvDescription = itemView.findViewById(R.id.tv_description);
        rlLayout = itemView.findViewById(R.id.rllayout);
        }
        }
        }
