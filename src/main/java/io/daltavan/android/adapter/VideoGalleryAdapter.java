/*
 * Binds a list of video posts into RecyclerView rows, each showing a rounded thumbnail, the post
 * date and the post title. Tapping the thumbnail opens the video's address in whatever app handles
 * it. The list lives in one field: the constructor keeps an empty list when given null, updateData
 * swaps in a new list and redraws every row, and getModelVideoLists returns that same instance. No
 * more than ten rows are shown, however long the list is.
 */
package io.daltavan.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.ModelVideoList;
import io.daltavan.android.util.RoundCornersTransform;

import java.util.ArrayList;

public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts empty so that getItemCount works when the constructor receives null.
     */
    private ArrayList<ModelVideoList> modelVideoLists = new ArrayList<>();

    public VideoGalleryAdapter(Context context, ArrayList<ModelVideoList> modelVideoLists){

        this.context=context;
        if (modelVideoLists != null) {
            this.modelVideoLists = modelVideoLists;
        }
    }

    public void updateData(ArrayList<ModelVideoList> videoLists) {
        modelVideoLists = videoLists;
        // Triggers a full refresh, so every visible row is bound again against the new list.
        notifyDataSetChanged();
    }

    public ArrayList<ModelVideoList> getModelVideoLists() {
        return modelVideoLists;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.investor_corner_content_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed. The row then keeps whatever it
        // showed before, which can be content from a recycled row.
        try {
            String thumbnail = modelVideoLists.get(position).getVideoThumbnail();
            // Picasso refuses an empty path; no thumbnail clears the recycled row's image.
            Picasso.get().load(TextUtils.isEmpty(thumbnail) ? null : thumbnail)
                    .transform(new RoundCornersTransform(50))
                    .into(holder.imageView);

            // The view held as title receives the post date, and markettext receives the post
            // title.
            holder.title.setText(modelVideoLists.get(position).getPostDate());
            holder.markettext.setText(modelVideoLists.get(position).getPostTitle());
            // The listener looks up the list at tap time, using the position captured when this
            // row was bound.
            holder.imageView.setOnClickListener(v -> {
                try {
                    // ACTION_VIEW with the video URL lets the system choose an app. If no app can
                    // handle it, ActivityNotFoundException is caught and printed, and the tap does
                    // nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(modelVideoLists.get(position).getVideoUrl()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
            // The top margin scales with screen height: 1920 × 0.0156 = 29.95, truncated to 29
            // pixels.
            Utils.setMargins(holder.imageView, 0, (int) (Utils.getDeviceHeight(context)* .0156), 0, 0);
        }
        catch (Exception e){
            e.printStackTrace();
        }



    }


    @Override
    public int getItemCount() {

        // Caps the row count at ten: a list of 25 videos shows 10 rows, while a list of 4 shows 4.
        return Math.min(modelVideoLists.size(), 10);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        TextView title,text,markettext;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.tv_investor_corner);
            text = (TextView) view.findViewById(R.id.tv_investor_corner_date);
            markettext = (TextView) view.findViewById(R.id.tv_investor_corner_detailtext);
            imageView = (ImageView) view.findViewById(R.id.iv_investor_corner);
        }
    }
}
