/*
 * Builds ViewPager pages from SegmentColumnDetails entries, each showing two description texts and
 * a button labelled from the entry. Clicking the button resolves the entry's link and hands it to
 * MainActivity.loadUrl. The context is cast to MainActivity there, and that cast holds because the
 * constructor that fills the list takes a MainActivity. Pages are keyed by their own view, which
 * the pager calls add to and remove from the container.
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
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.ArrayList;
import java.util.List;

public class ReferAndEarnAdapter extends PagerAdapter {
    Context mContext;
    List<SegmentColumnDetails> segmentColumnDetails = new ArrayList<>();
    /**
     * Leaves the list empty, so getCount returns 0 and no page is built.
     */
    public ReferAndEarnAdapter() {

    }

    public ReferAndEarnAdapter(MainActivity mainActivity, List<SegmentColumnDetails> referEarnArrayList) {
        this.mContext = mainActivity;
        this.segmentColumnDetails = referEarnArrayList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.refer_and_earn_content_layout, container, false);
        TextView desc1TextView = view.findViewById(R.id.tv_desc1);
        TextView desc2TextView = view.findViewById(R.id.tv_desc2);
        Button button = view.findViewById(R.id.btn);
        desc1TextView.setText(segmentColumnDetails.get(position).getDescription());
        desc2TextView.setText(segmentColumnDetails.get(position).getDescription2());
        button.setText(segmentColumnDetails.get(position).getButtonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only links that start with "../" are rewritten. The prefix is dropped and the
                // fixed base address is put in front, so "../refer" becomes base + "refer". Any
                // other link, such as a full https address, is loaded unchanged.
                String ITEM_URL = segmentColumnDetails.get(position).getButtonUrl();
                if (segmentColumnDetails.get(position).getButtonUrl().startsWith("../")) {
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
