/*
 * Supplies ViewPager pages built from a list of drawable resource ids, inflating one layout per
 * page and adding it to the container itself. Page 3 is handled differently: it hides the plain
 * image and shows a custom layout. That layout's chart image is fetched from a fixed remote
 * address through the shared ImageLoader instance. Because instantiateItem returns the page view
 * as its key, isViewFromObject compares by equality and destroyItem removes that same view.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.daltavan.android.R;
import io.daltavan.android.Utils;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    // Declare Variables
    ArrayList<Integer> mImages = new ArrayList<>();
    private Context mContext;
    ImageLoader imageLoader;

    public ViewPagerAdapter(ArrayList<Integer> mImages, Context context) {
        this.mImages = mImages;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declare Variables
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_layout, container, false);
        ImageView mImageView = itemView.findViewById(R.id.image_view);
        ImageView mImageViewIcon = itemView.findViewById(R.id.iv_icon);

        // The icon is square and sized from screen height: 1920 × 0.0781 = 149.95, truncated to
        // 149 pixels per side.
        int height_width = (int) (Utils.getDeviceHeight(mContext) * .0781);
        mImageViewIcon.getLayoutParams().height = height_width;
        mImageViewIcon.getLayoutParams().width = height_width;
        // All four margins use the same screen-height scaling: 1920 × 0.039 = 74.88, truncated to
        // 74 pixels.
        int margins = (int) (Utils.getDeviceHeight(mContext) * .039);
        Utils.setMargins(mImageViewIcon, margins, margins, margins, margins);

        LinearLayout customView = itemView.findViewById(R.id.custom_view);
        ImageView chartImageView = itemView.findViewById(R.id.chart_image_view);
        Utils.setMargins(chartImageView, margins, margins, margins, margins);
        // The fourth page ignores its resource id in mImages. The list still needs at least four
        // entries for this page to exist, because getCount is the list size.
        if (position == 3) {
            mImageView.setVisibility(View.GONE);
            customView.setVisibility(View.VISIBLE);
            Utils.setRegularFont(customView, mContext);
            imageLoader.displayImage("https://storage.googleapis.com/mscharts/performance/modelportfolioperformance.png", chartImageView);
        } else {
            customView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(mImages.get(position));
        }

        // The adapter attaches the page itself, which is why destroyItem has to remove it again.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
