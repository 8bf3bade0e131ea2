/*
 * Builds ViewPager pages from SegmentColumnDetails entries, each with a title, an image loaded
 * from a URL through Universal Image Loader, and a button that opens a link in MainActivity.
 * Padding, margins and button width are scaled from the device size on every page. Clicking the
 * button turns a relative link into an absolute one, then either starts a guest login carrying
 * that link or loads it directly, depending on whether a device id is stored. Pages are keyed by
 * their own view.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.ArrayList;
import java.util.List;

public class PortfolioPerformanceAdapter extends PagerAdapter {
    Context mContext;
    ImageLoader imageLoader;
    List<SegmentColumnDetails> segmentColumnDetails = new ArrayList<>();

    /**
     * With this constructor the list stays empty and getCount returns 0, so no page is built.
     */
    public PortfolioPerformanceAdapter() {
    }

    public PortfolioPerformanceAdapter(MainActivity mainActivity, List<SegmentColumnDetails> segmentColumnDetailsArrayList) {
        this.mContext = mainActivity;
        this.segmentColumnDetails = segmentColumnDetailsArrayList;
        imageLoader = ImageLoader.getInstance();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.takeatrial_content_layout, container, false);
        TextView titleTextView = view.findViewById(R.id.guide_title);
        Button getStartBtn = view.findViewById(R.id.get_start_btn);
        ImageView guideImageView = view.findViewById(R.id.guide_image_view);
        int deviceHeight = Utils.getDeviceHeight(mContext);
        // For a device height of 1920, padding is (int)(1920 × 0.0062) = 11 and imageMargin below
        // is (int)(1920 × 0.0156) = 29.
        int padding = (int) (deviceHeight * 0.0062);
        Utils.setPadding(titleTextView, padding, padding, padding, padding);
        getStartBtn.getLayoutParams().width = (int) (Utils.getDeviceWidth(mContext) * 0.5);
        int imageMargin = (int) (deviceHeight * 0.0156);
        Utils.setMargins(guideImageView, 0, imageMargin, 0, imageMargin);
        Utils.setMargins(getStartBtn, 0, 0, 0, imageMargin);
        String url = segmentColumnDetails.get(position).getImageUrl();
        // Replaces the URL's last three characters with "png", so ".../guide.jpg" becomes
        // ".../guide.png"; the URL must have at least three characters.
        imageLoader.displayImage(url.substring(0, url.length() - 3) + "png", guideImageView);
        getStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read at click time, so the link comes from whatever entry is at
                // this position then. A link containing "../" loses its first three characters and
                // gets the fixed base address in front: "../offer/1" becomes base + "offer/1".
                String ITEM_URL = segmentColumnDetails.get(position).getButtonUrl();
                if (segmentColumnDetails.get(position).getButtonUrl().contains("../")) {
                    ITEM_URL = ITEM_URL.substring(3, ITEM_URL.length());
                    ITEM_URL = "https://portal.example/mstool/" + ITEM_URL;
                }
                /* no device id means the user is not logged in, so sign in as guest first */
                if (Utils.getDeviceId(mContext) == null)
                    ((MainActivity) mContext).GuestAutoLogin(ITEM_URL);
                else
                    ((MainActivity) mContext).loadUrl(ITEM_URL);
            }
        });
        titleTextView.setText(segmentColumnDetails.get(position).getTitle());
        getStartBtn.setText(segmentColumnDetails.get(position).getButtonText());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return segmentColumnDetails.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((View) object);
    }
}
