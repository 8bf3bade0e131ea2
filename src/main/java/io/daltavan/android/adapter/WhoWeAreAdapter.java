/*
 * Renders each entry of a list as a RecyclerView row with a title and a drawable image. Binding
 * reads the entry at the row's position and hands its title and image id to the holder. The holder
 * fills views it looked up once, when the row was inflated.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.model.WhoWeAreModel;

import java.util.ArrayList;

public class WhoWeAreAdapter extends RecyclerView.Adapter<WhoWeAreAdapter.WhoWeAreViewHolder> {

    Context context;
    ArrayList<WhoWeAreModel> whoWeAreModelList;

    public WhoWeAreAdapter(Context context, ArrayList<WhoWeAreModel> whoWeAreModelList) {
        this.context = context;
        this.whoWeAreModelList = whoWeAreModelList;
    }

    @NonNull
    @Override
    public WhoWeAreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_who_we_are_layout, parent, false);
        return new WhoWeAreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WhoWeAreViewHolder holder, int position) {
            // The entry is looked up twice by the same position, once for the title and once for
            // the image id.
            holder.setData(whoWeAreModelList.get(position).getTitle(), whoWeAreModelList.get(position).getImageId());
    }

    @Override
    public int getItemCount() {
        // Every list entry gets a row, with no cap.
        return whoWeAreModelList.size();
    }

    public static class WhoWeAreViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivImage;

        public WhoWeAreViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            ivImage = itemView.findViewById(R.id.what_we_do_image_view);
        }

        /**
         * imageId must be a drawable resource id; setImageResource decodes it on the calling
         * thread during binding.
         */
        private void setData(String title, int imageId) {

            tvTitle.setText(title);
            ivImage.setImageResource(imageId);
        }
    }
}
