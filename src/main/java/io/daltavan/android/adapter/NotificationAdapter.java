/*
 * Feeds a ViewPager with notification slides, one page for each SegmentColumnDetails entry.
 * instantiateItem inflates content_card_notification, loads the mobile image through Picasso after
 * forcing a png extension, adds the page to the container and returns the page view as its key.
 * isViewFromObject and destroyItem depend on that key being the view itself. Tapping the image
 * resolves a relative target URL against the tool base address and hands it to
 * MainActivity.loadUrl.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends PagerAdapter {

    Context mContext;

    ImageLoader imageLoader;

    /**
     * Starts empty, so the no-argument constructor yields a pager with zero pages.
     */
    List<SegmentColumnDetails> segmentColumnDetails = new ArrayList<>();

    public NotificationAdapter() {

    }

    public NotificationAdapter(MainActivity mainActivity, List<SegmentColumnDetails> segmentColumnDetails) {

        this.mContext = mainActivity;
        this.segmentColumnDetails = segmentColumnDetails;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return segmentColumnDetails.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == (View) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.content_card_notification, container, false);
        ImageView image_slide_show = view.findViewById(R.id.iv_notification);

        // An entry without a mobile image still gets a page, but with no image loaded and no click
        // action.
        if (segmentColumnDetails.get(position).getMobimageUrl() != null) {
            String imageurl = segmentColumnDetails.get(position).getMobimageUrl();
            // Swap the three-letter extension for "png"
            String substring =  imageurl.substring(0,imageurl.length() - 3);
            // Keeps everything but the last three characters, e.g. "banners/offer.jpg" becomes
            // "banners/offer.png"; a URL shorter than three characters makes substring throw.
            String finalImage = substring + "png";
            // Exceptions thrown while starting the load are printed, and the page is still added
            // and returned.
            try {
                Picasso.get().load(finalImage).into(image_slide_show);
            }catch (Exception e){
                e.printStackTrace();
            }
            image_slide_show.setOnClickListener(v -> {
                if (segmentColumnDetails.get(position).getTargetUrl() != null) {
                    String url2 = segmentColumnDetails.get(position).getTargetUrl();
                    // When the URL contains "../", its first three characters are dropped and the
                    // rest is appended to the tool base address, e.g. "../pe/home.jsp" becomes the
                    // base plus "pe/home.jsp".
                    if (segmentColumnDetails.get(position).getTargetUrl().contains("../")) {
                        url2 = "https://webapp.example/tool/" + url2.substring(3, url2.length());
                        Log.d("Tag", "image url is like: " + url2);
                    }
                    ((MainActivity) mContext).loadUrl(url2);
                }
            });
        }

        // ViewPager expects instantiateItem to attach the page itself; the same view is then
        // returned as the key.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }
}
