/*
 * Shows a refer-and-earn card whose title, two descriptions and button text come from the first
 * entry of the list given to updateDataSet. Tapping the button either logs the user out or shows
 * the activity's refer view, depending on the device id.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.List;

public class ReferAndEarnView extends LinearLayout {
   Button btnReferAndEarn;
   private TextView title,tvDescriptionOne,tvDescriptionTwo;


    public ReferAndEarnView(Context context) {
        super(context);
        setupView(context);
    }

    public ReferAndEarnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(context);
    }
    private void setupView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_refer_and_earn, this);
        title = (TextView) findViewById(R.id.tv_upEvent_title);
        tvDescriptionOne = (TextView) findViewById(R.id.tv_description_one);
        tvDescriptionTwo = (TextView) findViewById(R.id.tv_description_two);
        btnReferAndEarn = (Button) findViewById(R.id.btn_refer_earn);

    }
    /**
     * Only element 0 is read. A null or empty list throws inside the try, and the exception is
     * caught and printed. If that happens before the listener line, the button keeps no new click
     * handler. The context must be a MainActivity for the click handler to work.
     */
    public void updateDataSet(final Context context, List<SegmentColumnDetails> segmentColumnDetails) {
        try {
            title.setText(segmentColumnDetails.get(0).getTitle());
            tvDescriptionOne.setText(segmentColumnDetails.get(0).getDescription());
            tvDescriptionTwo.setText(segmentColumnDetails.get(0).getDescription2());
            btnReferAndEarn.setText(segmentColumnDetails.get(0).getButtonText());

            btnReferAndEarn.setOnClickListener(view -> {
                // A null device id makes the tap do nothing. One specific id triggers a logout.
                // Any other id reveals the refer view and hides the search menu.
                if(Utils.getDeviceId(context) != null){
                    if(Utils.getDeviceId(context).equalsIgnoreCase("MarketSmithINDUID-Web0000000000")){
                        ((MainActivity) context).nativeLogout(true,false,false);
                    }else {
                        ((MainActivity) context).referView.setVisibility(VISIBLE);
                        MainActivity.showSearchMenu(false);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
