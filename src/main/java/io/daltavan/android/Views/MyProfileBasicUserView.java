/*
 * Inflates the basic-user profile layout and wires its premium button to close the hosting profile
 * activity, handing back a subscription page URL as the result so the caller can open it.
 */
package io.daltavan.android.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.activity.MyProfileActivity;

public class MyProfileBasicUserView extends LinearLayout {

    public MyProfileBasicUserView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_myprofile_basicuser, this, true);
        View btn = findViewById(R.id.btnPremium);
        btn.setOnClickListener(v -> onBtnPremium(context, v));
    }

    /**
     * The context must be a MyProfileActivity, or the casts below throw ClassCastException; the
     * URL goes back under the "url" extra with RESULT_OK.
     */
    private void onBtnPremium(Context context, View v) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("url", "https://vendor.example/mstool/subscription_f.jsp");
        ((MyProfileActivity) context).setResult(Activity.RESULT_OK, returnIntent);
        ((MyProfileActivity) context).finish();
    }
}
