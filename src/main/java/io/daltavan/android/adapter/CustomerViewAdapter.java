/*
 * Binds CustomerViewModel entries (image resource, comment text, name) into
 * adapter_customerview_layout rows. onBindViewHolder reads the three values for the position and
 * passes them, with a click listener, to the holder, which sets them on views it looked up once.
 * The click listener only logs the row's tag as JSON.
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

import com.google.gson.Gson;

import io.daltavan.android.R;
import io.daltavan.android.model.CustomerViewModel;
import io.daltavan.android.util.MSILog;

import java.util.ArrayList;

public class CustomerViewAdapter extends RecyclerView.Adapter<CustomerViewAdapter.CustomerViewHolder> {

    private static final String TAG = "CustomerViewAdapter";
    Context context;
    /**
     * The empty list is replaced by the constructor argument, which is stored as given, so a
     * caller who changes that list must notify the adapter itself.
     */
    ArrayList<CustomerViewModel> customerViewModels = new ArrayList<>();

    public CustomerViewAdapter(Context context,ArrayList<CustomerViewModel> customerViewModels) {
        this.context = context;
        this.customerViewModels = customerViewModels;
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_customerview_layout, parent, false);
                                        return new CustomerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        // A new listener is set on every bind and replaces the one left from the row's previous
        // position.
        holder.setData(customerViewModels.get(position).getContent(),customerViewModels.get(position).getTitle(),customerViewModels.get(position).getImageId(),view -> {
            MSILog.d(TAG, "tag data: "+new Gson().toJson(view.getTag()));
        });
    }

    @Override
    public int getItemCount() {
        return customerViewModels.size();
    }

    /**
     * Looks up its views once per inflated row so later binds only set their contents.
     */
    public static class CustomerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View itemView;
        private TextView tvComment, tvName;

        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.iv_customer_image);
            tvComment = itemView.findViewById(R.id.tv_customer_comment);
            tvName = itemView.findViewById(R.id.tv_customer_name);
        }

        /**
         * image_id must be a drawable resource id because it goes to setImageResource.
         */
        private void setData(String content, String name, int image_id, View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
            imageView.setImageResource(image_id);
            tvComment.setText(content);
            tvName.setText(name);
        }
    }

}
