/*
 * Records page-open analytics events, then shows a swipeable pager of drawable slides with a dot
 * indicator. The list order is the slide order. Tapping the first slide opens
 * YoutubeDialogActivity with a fixed videoUrl extra, and skip closes the tour.
 */
package io.daltavan.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.viewpagerindicator.CirclePageIndicator;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.adapter.ViewPagerAdapter;
import io.daltavan.android.util.ClickableViewPager;

import java.util.ArrayList;

public class TakeATourActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_atour);

        Utils.reportPageOpenEvent(this, "Take A Tour Page");
        Utils.reportAppmetricaEvent("Take A Tour Page");

        ClickableViewPager pager = findViewById(R.id.pager);
        CirclePageIndicator indicator = findViewById(R.id.indicator);
        ArrayList<Integer> items = new ArrayList<>();

        items.add(R.drawable.ic_inapp01);
        items.add(R.drawable.ic_inapp02);
        items.add(R.drawable.ic_inapp03);
        items.add(R.drawable.ic_inapp03);
        items.add(R.drawable.ic_inapp05);

        pager.setAdapter(new ViewPagerAdapter(items, TakeATourActivity.this));
        // The indicator is bound after the adapter is set, so it has pages to count.
        indicator.setViewPager(pager);

        pager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the first slide reacts to a tap. Taps on other slides do nothing.
                if (position == 0) {
                    startActivity(new Intent(TakeATourActivity.this, YoutubeDialogActivity.class).putExtra("videoUrl", "18xhsvq0_4s"));
                }
            }
        });
    }

    /**
     * Takes the clicked View as its parameter and closes the tour without further steps.
     */
    public void onSkipClicked(View view) {
        finish();
    }
}
