/*
 * Supplies ViewPager pages, one for each BillishData entry, each showing that entry's content
 * text. The pager calls getCount for the number of pages, instantiateItem to build and attach a
 * page, isViewFromObject to match a key to its view, and destroyItem to detach it. The inflated
 * view is itself the key, so matching is an identity check.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.BillishData;

import java.util.ArrayList;
import java.util.List;

public class BillishAdapter extends PagerAdapter {
    Context mContext;
    List<BillishData> billishData = new ArrayList<>();

    /**
     * Keeps the caller's list itself in place of the empty default list.
     */
    public BillishAdapter(MainActivity mainActivity, ArrayList<BillishData> billishData) {
        this.mContext = mainActivity;
        this.billishData = billishData;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false because the page is added to the container explicitly
        // below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.billish_content_layout, container, false);
        TextView tv_text = view.findViewById(R.id.billish_text);
        tv_text.setText(billishData.get(position).getContent());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return billishData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((View) object);
    }
}
