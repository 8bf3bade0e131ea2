/*
 * Launches the CKYC page. showAlertDialog builds a URL from the member id and user email (both
 * read from Utils), a fixed product code and a return address, then starts CkycActivity with it
 * under the "URL" extra. The constructors store the context. The one-argument form also records
 * the screen size, and the four-argument form also inflates a layout.
 */
package io.daltavan.android.landingPageCustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.activity.CkycActivity;

public class CkycView extends LinearLayout {
    Dialog dialog;
    Context context;
    int width;
    int height;

    public CkycView(Context context) {
        super(context);
        this.context = context;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    public CkycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CkycView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CkycView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_customerview, this,true);
    }

    //  Opens the CKYC page in its own activity
    public void showAlertDialog(String  message) {

         // The query is built by plain concatenation in the order uid, prod, email, url. Both
         // Utils values are read at call time, so a changed member or email shows up on the next
         // call.
         Intent intent = new Intent(context, CkycActivity.class);
         intent.putExtra("URL","https://partner.example/ckycui/"+"?uid="+ Utils.getMemberId(context)+
               "&prod="+"MSI"+"&email="
               +Utils.getUserEmail(context)+"&url="+"https://portal.example/");
         context.startActivity(intent);
    }
}
