/*
 * Shows a list of items, each with a title, body text and drawable image, as RecyclerView rows.
 * onBindViewHolder reads the item at the row's position and passes its content, title and image id
 * to the view holder. The holder writes them into views it looked up once, when the row was
 * inflated.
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
import io.daltavan.android.model.CustomerViewModel;

import java.util.ArrayList;

public class WhatWeDoAdapter extends RecyclerView.Adapter<WhatWeDoAdapter.WhatWeDoViewHolder> {

    private Context context;
    private ArrayList<CustomerViewModel> whatWeDoList;

    public WhatWeDoAdapter(Context context, ArrayList<CustomerViewModel> whatWeDoList) {
        this.context = context;
        this.whatWeDoList = whatWeDoList;
    }

    @NonNull
    @Override
    public WhatWeDoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_what_we_do_layout, parent, false);
        return new WhatWeDoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WhatWeDoViewHolder holder, int position) {
       // The arguments go in the order content, title, image id to match setData's parameters.
       // Swapping the first two would put the body text in the title view.
       holder.setData(whatWeDoList.get(position).getContent(), whatWeDoList.get(position).getTitle(),
               whatWeDoList.get(position).getImageId());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, with no cap.
        return whatWeDoList.size();
    }

    public static class WhatWeDoViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent;
        ImageView ivImage;

        public WhatWeDoViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_wwd_title);
            tvContent = itemView.findViewById(R.id.tv_wwd_content);
            ivImage = itemView.findViewById(R.id.iv_wwd);
        }

        /**
         * This method is private but still callable from the outer adapter because the holder is a
         * nested class. imageId must be a drawable resource id.
         */
        private void setData(String content, String title, int imageId) {

            tvTitle.setText(title);
            tvContent.setText(content);
            ivImage.setImageResource(imageId);
        }
    }
}
