/*
 * Feeds a ViewPager with one page per SegmentColumnDetails entry, each made of a title, an image
 * and an action button. instantiateItem inflates the page, sizes it from the screen dimensions,
 * loads the image through the shared ImageLoader and adds the page to the container. It returns
 * the page view itself as the key, which is what isViewFromObject and destroyItem rely on. The
 * button's click handler sends the user to logout, to a page load or to guest login, depending on
 * the button URL and on device and network state.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.ArrayList;
import java.util.List;

public class TakeATrialAdapter extends PagerAdapter {

    /**
     * The item count comes straight from this list, so positions passed to instantiateItem index
     * into it.
     */
    List<SegmentColumnDetails> segmentColumnDetails = new ArrayList<>();
    ImageLoader imageLoader;
    Context mContext;

    /**
     * With this constructor mContext and imageLoader stay null and the list is empty. getCount is
     * then 0, so the pager requests no pages.
     */
    public TakeATrialAdapter() {

    }

    /**
     * The activity is kept as a plain Context and cast back to MainActivity inside the click
     * handler.
     */
    public TakeATrialAdapter(MainActivity mainActivity, List<SegmentColumnDetails> segmentColumnDetails) {
        mContext = mainActivity;
        this.segmentColumnDetails = segmentColumnDetails;
        imageLoader =  ImageLoader.getInstance();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View layout = inflater.inflate(R.layout.takeatrial_content_layout, container, false);
        try {
            TextView title = layout.findViewById(R.id.guide_title);
            Button nxt_btn = layout.findViewById(R.id.get_start_btn);
            ImageView img = layout.findViewById(R.id.guide_image_view);
            // Sizes scale with the screen. On a 1920×1080 screen, pad = (int)11.904 = 11, the
            // button is 540 pixels wide, and margin = (int)29.952 = 29.
            int pad=(int) (Utils.getDeviceHeight(mContext)*0.0062);
            Utils.setPadding(title,pad,pad,pad,pad);
            nxt_btn.getLayoutParams().width=(int)(Utils.getDeviceWidth(mContext)*.5);
            int margin=(int) (Utils.getDeviceHeight(mContext)*0.0156);
            Utils.setMargins(img,0,margin,0,margin);
            Utils.setMargins(nxt_btn,0,0,0,margin);
            // Load the png variant of the image by replacing its three-letter extension
            String str_img = segmentColumnDetails.get(position).getImageUrl();
            // For example, "a/b.jpg" becomes "a/b.png". A missing or shorter URL is left as it is
            // (no image), so the page is still filled and added.
            if (str_img != null && str_img.length() >= 3) str_img = str_img.substring(0, str_img.length() - 3)+"png";
            imageLoader.displayImage(str_img,img);
            nxt_btn.setOnClickListener(view -> {
                String url = segmentColumnDetails.get(position).getButtonUrl();
                // A button URL that starts with "../" is made absolute by replacing those three
                // characters with the site's tool base path, e.g. "../x.jsp" becomes that base
                // followed by "x.jsp".
                if (segmentColumnDetails.get(position).getButtonUrl().startsWith("../")) {
                     url = "https://tradeview.example/mstool/" + url.substring(3, url.length());
                }

                // The checks run in order, so a URL containing "signUp/Home" always leads to
                // logout, even if it would also match a later branch.
                if (url.contains("signUp/Home")) {
                    ((MainActivity) mContext).nativeLogout(true, false, false);
                } else if (url.contains("https://youtu.be/")) {
                    ((MainActivity) mContext).loadUrl(url);
                } else if (!url.contains(mContext.getResources().getString(R.string.Environment))) {
                    ((MainActivity) mContext).loadUrl(url);
                } else {
                    String deviceId = Utils.getDeviceId(mContext);
                    // Without a device id, the user is routed through guest auto-login to the
                    // subscription page instead of the button's own URL.
                    if (deviceId == null) {
                         ((MainActivity) mContext).GuestAutoLogin("https://tradeview.example/mstool/subscription_f.jsp");
                    } else {
                        ConnectivityManager connectivityManager
                                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        // With no active connection the tap only writes a debug log, so the user
                        // sees no change.
                        if (networkInfo != null && networkInfo.isConnected()) {
                            ((MainActivity) mContext).loadUrl(url);
                        } else {
                            Log.d("TAG", "Loading error");
                        }
                    }

                }

            });
            title.setText(segmentColumnDetails.get(position).getTitle());
            nxt_btn.setText(segmentColumnDetails.get(position).getButtonText());
            container.addView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return segmentColumnDetails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == (View) object;
    }
}
