/*
 * Supplies ViewPager pages, one for each WhoWeAreData entry, each with a title, body text and a
 * logo image resource. The inflated page view is both added to the container and returned as its
 * key, so isViewFromObject is a plain identity check and destroyItem removes that same view. On
 * every page the logo is resized to a square scaled from the device height.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.WhoWeAreData;

import java.util.ArrayList;
import java.util.List;

public class CustomersAdapter extends PagerAdapter {
    Context mContext;
    List<WhoWeAreData> customers = new ArrayList<>();

    public CustomersAdapter(MainActivity mainActivity, ArrayList<WhoWeAreData> customers) {
        this.mContext = mainActivity;
        this.customers = customers;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.customers_content_layout, container, false);
        TextView tv_name = view.findViewById(R.id.customers_name);
        TextView tv_text = view.findViewById(R.id.customers_text);
        ImageView logo = view.findViewById(R.id.customers_image_view);
        int deviceHeight = Utils.getDeviceHeight(mContext);
        // The logo side is 9.37% of the device height, cut to an int: a height of 1920 gives 1920
        // × 0.0937 = 179.9, so 179.
        int height = (int) (deviceHeight * 0.0937);

        // The existing layout params are changed in place before the view is attached, so the
        // square size applies when the page is first laid out.
        ViewGroup.LayoutParams logoParams = logo.getLayoutParams();
        logoParams.height = height;
        logoParams.width = height;

        tv_name.setText(customers.get(position).getTitle());
        tv_text.setText(customers.get(position).getContent());
        logo.setImageResource(customers.get(position).getImageId());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((View) object);
    }
}
