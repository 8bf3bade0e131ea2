/*
 * Adapter that lists investing videos as thumbnails drawn from drawable resource ids. Tapping a
 * thumbnail starts YoutubeDialogActivity with the item's video URL in the "videoUrl" extra. That
 * activity passes the value to the player as a video id.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.activity.YoutubeDialogActivity;
import io.daltavan.android.model.InvestingVideoModel;

import java.util.ArrayList;

public class InvestingVideoAdapter extends RecyclerView.Adapter<InvestingVideoAdapter.InvestingVideoHolder> {

    private Context context;
    private ArrayList<InvestingVideoModel> dataList;

    public InvestingVideoAdapter(Context context,ArrayList<InvestingVideoModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public InvestingVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_investing_video_layout, parent, false);
                                        return new InvestingVideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InvestingVideoHolder holder, int position) {
        // Reads the model for this position and gives its fields to the holder, which sets the
        // thumbnail and click action.
        holder.getData(context,dataList.get(position).getContent(),dataList.get(position).getImageId(),dataList.get(position).getVideoUrl());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class InvestingVideoHolder extends RecyclerView.ViewHolder {
        ImageView ivVideo;
        public InvestingVideoHolder(@NonNull View itemView) {
            super(itemView);
            ivVideo = itemView.findViewById(R.id.investing_vdo_image_view);
        }

        /**
         * Sets up the views instead of returning data: it sets the image and a click listener that
         * holds this item's url.
         */
        private void getData(Context context, String content, int imageId,String url) {
            ivVideo.setImageResource(imageId);
            ivVideo.setOnClickListener(view -> {
                Intent i=new Intent(context, YoutubeDialogActivity.class);
                // The key must match the one YoutubeDialogActivity reads; a null url reaches that
                // activity as a missing id and no video loads.
                i.putExtra("videoUrl",url);
                context.startActivity(i);
            });
        }
    }
}
