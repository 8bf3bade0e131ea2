/*
 * Shows a model-portfolio card with an image, a title and a button, filled from the first item of
 * a list. Either constructor inflates the layout and looks up the three views once in setupView.
 * updateDataSet then fills them, and the button's click goes to openUrl, which hands the link to
 * MainActivity. The context must be a MainActivity, because openUrl casts it.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.model.SegmentColumnDetails;
import io.daltavan.android.util.MSILog;

import java.util.List;

public class ModelPortfolioView extends LinearLayout {
    Context context;
    private ImageView ivPerformance;
    private TextView title;
    private Button btnPerformance;

    public ModelPortfolioView(Context context) {
        super(context);
        setupView(context);
    }

    public ModelPortfolioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(context);
    }

    private void setupView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_model_portfolio, this);

        ivPerformance = findViewById(R.id.iv_performance);
        title = findViewById(R.id.tv_upEvent_title);
        btnPerformance = findViewById(R.id.btn_performance);
    }

    public void updateDataSet(List<SegmentColumnDetails> list) {
        MSILog.d("ModelPortfolioView", "list data is : " + new Gson().toJson(list));
        // Only element 0 is used. An empty list, or a null field on that element, throws inside
        // this try. The exception is only printed, so the card keeps whatever it showed before,
        // possibly partly updated.
        try {
            // Replaces every occurrence of "svg", for example "charts/p.svg" becomes
            // "charts/p.png".
            String url = list.get(0).getImageUrl().replace("svg", "png");
            title.setText(list.get(0).getTitle());
            Picasso.get().load(url).into(ivPerformance);
            btnPerformance.setText(list.get(0).getButtonText());
            // list.get(0) is read again when the click happens, not when the listener is set.
            btnPerformance.setOnClickListener(view -> openUrl(list.get(0).getButtonUrl()));
        } catch (Exception e) { e.printStackTrace();}
    }

    private void openUrl(String url) {
        // Relative links are resolved against the tool's base path.
        if (url.startsWith("../")){
            url = "https://research.example/mstool/" + url.substring(3);
        }
        // Without a device id, guest login runs with the fixed portfolio page instead of the
        // button's link.
        if(Utils.getDeviceId(context)==null){
            ((MainActivity)context).GuestAutoLogin("https://research.example/mstool/modelportfolio.jsp#/");
        }else{
            ((MainActivity) context).loadUrl(url);
        }
    }
}
