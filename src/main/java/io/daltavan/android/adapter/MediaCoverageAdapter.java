/*
 * Feeds a ViewPager with one page per video in the Media Coverage category, up to ten pages. The
 * constructor and updateAdapter both rebuild the filtered list from the list they are given.
 * instantiateItem inflates a page, fills it from the filtered list by position and adds it to the
 * container. destroyItem removes the page again, and isViewFromObject matches pages by identity.
 * Tapping a page's image opens that video's link through an ACTION_VIEW intent started from the
 * stored context.
 */
package io.daltavan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.ModelVideoList;
import io.daltavan.android.util.RoundCornersTransform;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaCoverageAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds only the filtered videos; the full list passed in is not kept.
     */
    private ArrayList<ModelVideoList> modelVideoLists = new ArrayList<>();

    public MediaCoverageAdapter(Context context, ArrayList<ModelVideoList> modelVideoList) {
        this.context = context;
        updateDataSet(modelVideoList);
    }

    // Keeps only the videos in the "Media Coverage" category, in place of the earlier ones
    private void updateDataSet(ArrayList<ModelVideoList> modelVideoList) {
        // A new list is built on each call, so a list returned earlier by getModelVideoList does
        // not change on a later update. Videos keep their input order.
        this.modelVideoLists = new ArrayList<>();
        Iterator<ModelVideoList> it = modelVideoList.iterator();
        while (it.hasNext()) {
            ModelVideoList video = it.next();
            if (video.getVideoCategories().contains("Media Coverage")) {
                this.modelVideoLists.add(video);
            }
        }
    }

    public ArrayList<ModelVideoList> getModelVideoList() {
        return this.modelVideoLists;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.investor_corner_content_layout, container, false);
        TextView tvInvestorCorner = (TextView) itemView.findViewById(R.id.tv_investor_corner);
        TextView tvInvestorCornerDate = (TextView) itemView.findViewById(R.id.tv_investor_corner_date);
        TextView tvInvestorCornerDetail = (TextView) itemView.findViewById(R.id.tv_investor_corner_detailtext);
        ImageView imgInvestorCorner = (ImageView) itemView.findViewById(R.id.iv_investor_corner);
        // Any failure while filling the page is logged, and the page is still added and returned,
        // possibly partly empty.
        try {
            String thumbnail = this.modelVideoLists.get(position).getVideoThumbnail();
            // Picasso refuses an empty path; no thumbnail leaves the image empty.
            Picasso.get().load(TextUtils.isEmpty(thumbnail) ? null : thumbnail).transform(new RoundCornersTransform(50.0f)).into(imgInvestorCorner);
            tvInvestorCorner.setText(this.modelVideoLists.get(position).getPostDate());
            tvInvestorCornerDetail.setText(this.modelVideoLists.get(position).getPostTitle());
            // The top margin is 1.56% of the device height, truncated; for example, 2000 px gives
            // 31.2, so 31 px.
            Utils.setMargins(imgInvestorCorner, 0, (int) (Utils.getDeviceHeight(this.context) * 0.0156d), 0, 0);
            imgInvestorCorner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured position is looked up in the filtered list only when the image
                    // is tapped.
                    openVideo(position, view);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        container.addView(itemView);
        return itemView;
    }

    private void openVideo(int position, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.modelVideoLists.get(position).getVideoUrl()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.context.startActivity(intent);
    }

    @Override
    public int getCount() {
        // Caps the page count at ten: 14 matching videos show as 10 pages, and 6 show as 6.
        if (this.modelVideoLists.size() > 10) {
            return 10;
        }
        return this.modelVideoLists.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a reference comparison is
        // enough here.
        return view == ((View) object);
    }

    public void updateAdapter(ArrayList<ModelVideoList> modelVideoList) {
        updateDataSet(modelVideoList);
        notifyDataSetChanged();
    }
}
