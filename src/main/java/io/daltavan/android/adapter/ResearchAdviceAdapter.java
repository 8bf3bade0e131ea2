/*
 * Feeds a ViewPager with research advice pages, each showing a title, text and a thumbnail that
 * Picasso loads with rounded corners. When isMoreViewCard is set and the list is not empty,
 * getCount adds one page after the last advice. instantiateItem fills that extra slot with a
 * view-more card that opens the market outlook page in MainActivity. Each page's root view is also
 * its key object, which isViewFromObject and destroyItem rely on.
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

import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.StockResearchAdvise;
import io.daltavan.android.util.RoundCornersTransform;

import java.util.ArrayList;

public class ResearchAdviceAdapter extends PagerAdapter {
    private ArrayList<StockResearchAdvise> researchAdvises;
    private Context mContext;
    boolean isMoreViewCard = false;

    public ResearchAdviceAdapter(Context context, ArrayList<StockResearchAdvise> researchAdvises, boolean isMoreViewCard) {
        this.researchAdvises = researchAdvises;
        this.mContext = context;
        this.isMoreViewCard = isMoreViewCard;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // This branch runs only for the extra page that getCount added. The Context must be a
        // MainActivity, because the click handler casts it.
        if (position == researchAdvises.size()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_view_more_research, container, false);
            view.setOnClickListener(v -> {
                ((MainActivity) mContext).loadUrl("https://stockapp.example/mstool/marketoutlook.jsp#/");
            });
            container.addView(view);
            return view;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_research_advice_item, container, false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        ImageView ivThumbnail = view.findViewById(R.id.ivResearch);
        try {
            tvTitle.setText(researchAdvises.get(position).getTitle());
            tvContent.setText(researchAdvises.get(position).getContent());
            Picasso.get().load(researchAdvises.get(position).getThumbnailUrl())
                    .transform(new RoundCornersTransform(50.0f))
                    .into(ivThumbnail);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        int size = researchAdvises.size();
        // Example: 3 advices with the flag set give 4 pages, and the last one is the view-more
        // card. An empty list gives 0 pages either way, so the card never appears on its own.
        return (isMoreViewCard && size != 0) ? size + 1 : size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == (View) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
