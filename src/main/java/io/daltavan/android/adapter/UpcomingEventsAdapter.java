/*
 * Builds ViewPager pages from SegmentColumnDetails entries. Each page has two titles, taken from
 * the entry's second and third title fields, and two buttons, each with its own label and link.
 * Both buttons are set to half the device width, and the second title gets a top margin scaled
 * from the device height. Each button's click resolves its own link and passes it to
 * MainActivity.loadUrl. The inflated view is the page key, so lookup is an identity check and
 * removal detaches that view.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.ArrayList;
import java.util.List;

public class UpcomingEventsAdapter extends PagerAdapter {
    Context mContext;
    List<SegmentColumnDetails> segmentColumnDetails = new ArrayList<>();
    /**
     * Leaves the list empty, so getCount returns 0 and the pager builds no pages.
     */
    public UpcomingEventsAdapter() {

    }

    public UpcomingEventsAdapter(MainActivity mainActivity, List<SegmentColumnDetails> segmentColumnDetails) {
        this.mContext = mainActivity;
        this.segmentColumnDetails = segmentColumnDetails;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.upcoming_events_content_layout, container, false);
        TextView title1TextView = view.findViewById(R.id.tv_title1);
        TextView title2TextView = view.findViewById(R.id.tv_title2);
        Button btn1 = view.findViewById(R.id.btn1);
        Button btn2 = view.findViewById(R.id.btn2);

        int deviceWidth = Utils.getDeviceWidth(mContext);
        btn1.getLayoutParams().width = (int) (deviceWidth * 0.5);
        btn2.getLayoutParams().width = (int) (deviceWidth * 0.5);
        int deviceHeight = Utils.getDeviceHeight(mContext);
        // For a device height of 1920 this is (int)(1920 × 0.0234) = 44 of space above the second
        // title.
        int imageMargin = (int) (deviceHeight * 0.0234);
        Utils.setMargins(title2TextView, 0, imageMargin, 0, 0);
        title1TextView.setText(segmentColumnDetails.get(position).getTitle2());
        title2TextView.setText(segmentColumnDetails.get(position).getTitle3());
        btn1.setText(segmentColumnDetails.get(position).getButtonText());
        btn2.setText(segmentColumnDetails.get(position).getButtonText2());
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A link containing "../" has its first three characters removed and the fixed
                // base address put in front, so "../event/5" becomes base + "event/5"; other links
                // pass through unchanged.
                String ITEM_URL = segmentColumnDetails.get(position).getButtonUrl();
                if (segmentColumnDetails.get(position).getButtonUrl().contains("../")) {
                    ITEM_URL = ITEM_URL.substring(3, ITEM_URL.length());
                    ITEM_URL = "https://portal.example/mstool/" + ITEM_URL;
                }
                ((MainActivity) mContext).loadUrl(ITEM_URL);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same rewrite as the first button, applied to the entry's second link.
                String ITEM_URL = segmentColumnDetails.get(position).getButtonUrl2();
                if (segmentColumnDetails.get(position).getButtonUrl2().contains("../")) {
                    ITEM_URL = ITEM_URL.substring(3, ITEM_URL.length());
                    ITEM_URL = "https://portal.example/mstool/" + ITEM_URL;
                }
                ((MainActivity) mContext).loadUrl(ITEM_URL);
            }
        });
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
