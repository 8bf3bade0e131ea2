/*
 * A help panel filled from segment data. The constructor inflates the layout and caches its text
 * views and button. updateDataset copies fields of the first SegmentColumnDetails into them and
 * attaches three handlers: the button opens its URL in the hosting MainActivity, the email text
 * starts a mail chooser, and the toll-free text opens the dialer.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.model.SegmentColumnDetails;

import java.util.List;

public class HaveaQuestionView extends LinearLayout {
    private TextView  title,detail, tvDetailOne, tvTollFree, tvEmail, tvSupport;
    private Button btnHaq;
    Context context;
    public HaveaQuestionView (Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_have_question, this, true);
        this.context = context;
        title = findViewById(R.id.tv_haq_title);
        detail = findViewById(R.id.tv_haq_detail);
        tvDetailOne = findViewById(R.id.tv_haq_detail_one);
        tvTollFree = findViewById(R.id.haq_tollfree);
        tvEmail = findViewById(R.id.haq_mail);
        tvSupport = findViewById(R.id.tv_haq_support);
        btnHaq = findViewById(R.id.haq_btn);

    }

    /**
     * Only element 0 is read, so the list must hold at least one entry. Each call replaces the
     * texts and all three click listeners.
     */
    public void updateDataset(List<SegmentColumnDetails>segmentColumnDetails) {
        title.setText(segmentColumnDetails.get(0).getTitle());
        detail.setText(segmentColumnDetails.get(0).getDescription());
        tvDetailOne.setText(segmentColumnDetails.get(0).getDescription2());
        tvTollFree.setText(segmentColumnDetails.get(0).getDescription3());
        tvEmail.setText(segmentColumnDetails.get(0).getButtonText2());
        tvSupport.setText(segmentColumnDetails.get(0).getTitle2());
        btnHaq.setText(segmentColumnDetails.get(0).getButtonText());
        btnHaq.setOnClickListener(view -> {
            String mUrl = segmentColumnDetails.get(0).getButtonUrl();
            // For example, "../help.jsp" loses its first three characters and becomes the portal's
            // mstool base plus "help.jsp".
            String url = segmentColumnDetails.get(0).getButtonUrl().contains("../") ? "https://portal.example/mstool/" + mUrl.substring(3) : mUrl;
            ((MainActivity)context).loadUrl(url);
        });
        tvEmail.setOnClickListener(view -> {
            // The email text view shows getButtonText2, and the same value is used as the mailto
            // address, so the two always match.
            Intent intentEmail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + segmentColumnDetails.get(0).getButtonText2()));
            context.startActivity(Intent.createChooser(intentEmail, "Chooser Title"));
        });
        tvTollFree.setOnClickListener(view -> {
            // Dial only the first number when several are separated by "/"
            String mNum = segmentColumnDetails.get(0).getDescription3();
            // For example, "111/222" yields "111", and a value without "/" is dialled as is.
            String mNewNum = segmentColumnDetails.get(0).getDescription3().contains("/") ? mNum.substring(0,mNum.indexOf("/")) : mNum;

            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mNewNum, null));
            context.startActivity(callIntent);
        });
   }

}
