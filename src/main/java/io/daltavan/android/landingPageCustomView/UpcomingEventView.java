/*
 * Displays one upcoming-event card: a heading, two detail lines and two buttons that open links in
 * the hosting MainActivity. The constructor inflates the layout and caches the widgets.
 * updateDateSet then fills them from the first element of the given list and wires both click
 * handlers. No other list element is read.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.List;

public class UpcomingEventView extends LinearLayout {

    private Button eventBtnOne, eventBtnTwo;
    private TextView eventTitleOne, eventTitleTwo, title;
    /**
     * The click handlers cast this to MainActivity, so the view has to be created with that
     * activity as its context.
     */
    Context context;

    public UpcomingEventView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_upcoming_event, this, true);
        this.context = context;
        title = findViewById(R.id.tv_upEvent_title);
        eventTitleOne = findViewById(R.id.tv_upcoming_detail_one);
        eventTitleTwo = findViewById(R.id.tv_upcoming_detail_two);
        eventBtnOne = findViewById(R.id.upcoming_btn_one);
        eventBtnTwo = findViewById(R.id.upcoming_btn_two);
    }

    /**
     * The list needs at least one element, because an empty list throws IndexOutOfBoundsException
     * on the first get.
     */
    public void updateDateSet(List<SegmentColumnDetails> childRowDetailsList){
        title.setText(childRowDetailsList.get(0).getTitle());
        // getTitle3 feeds the first detail line and getTitle2 the second.
        eventTitleOne.setText(childRowDetailsList.get(0).getTitle3());
        eventTitleTwo.setText(childRowDetailsList.get(0).getTitle2());
        eventBtnTwo.setText(childRowDetailsList.get(0).getButtonText2());

        eventBtnOne.setText(childRowDetailsList.get(0).getButtonText());
        eventBtnTwo.setText(childRowDetailsList.get(0).getButtonText2());

        eventBtnOne.setOnClickListener(v ->{
            String url = childRowDetailsList.get(0).getButtonUrl();
            String url2 = childRowDetailsList.get(0).getButtonUrl();
            if(url.contains("../")){
                url2 = "https://maker.example/mstool/"+ url2.substring(3);
            }
            ((MainActivity)context).loadUrl(url2);
        });

        // Applies the same "../" rewriting as the first button, to the second button's link.
        eventBtnTwo.setOnClickListener(v -> {
                String url = childRowDetailsList.get(0).getButtonUrl2();
                String url2 = childRowDetailsList.get(0).getButtonUrl2();
                if(url.contains("../")){
                    url2 = "https://maker.example/mstool/"+ url2.substring(3);
                }
            ((MainActivity)context).loadUrl(url2);
        });
    }
}
