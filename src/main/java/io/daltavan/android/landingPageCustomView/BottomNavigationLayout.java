/*
 * A four-tile navigation bar whose click handlers route through the hosting MainActivity. Each
 * tile calls Utils.getDeviceId. With no id it starts a guest auto-login aimed at that tool's
 * portal page. Otherwise it selects page 1 with the tile's sub-index (0 idea list, 1 evaluation, 2
 * market outlook, 3 model portfolio) and, on non-tablet devices, raises a OneSignal trigger named
 * for that page. The context passed in must be a MainActivity, since every handler casts it.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.onesignal.OneSignal;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;

public class BottomNavigationLayout extends RelativeLayout {
    private static final String TAG = "BottomNavigationLayout";

    public BottomNavigationLayout(Context context) {
        super(context);
        setupViews(context);
    }

    public BottomNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public BottomNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public BottomNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(getContext(), R.layout.layput_bottom_navigation_view, this);

        // Each block's setPageSelect sub-index, guest URL and trigger name must stay matched.
        // Adding a tile means repeating all three parts in a new block.
        findViewById(R.id.rlIdeaList).setOnClickListener(v ->
        {
            // A null device id marks a guest. The id is read at click time, so a login that
            // happens later changes which branch the next click takes.
            if (Utils.getDeviceId(context) == null) {
               ((MainActivity) context).GuestAutoLogin("https://portal.example/mstool/idealistmenu.jsp");
            }
         else {
               ((MainActivity) context).setPageSelect(1, 0);
               if(((MainActivity) context).isTablet==false){
                  OneSignal.addTrigger("pv_idealist", true);
               }
            }
        });

        findViewById(R.id.rlEvaluation).setOnClickListener(v ->
        {
         if (Utils.getDeviceId(context) == null) {
            ((MainActivity) context).GuestAutoLogin("https://portal.example/mstool/evaluation.jsp#/");
         }
         else {
            ((MainActivity) context).setPageSelect(1, 1);
            if(((MainActivity) context).isTablet==false){
               OneSignal.addTrigger("pv_evaluation", true);
            }
         }
        });

        findViewById(R.id.rlMarkerOutlook).setOnClickListener(v ->
        {
         if (Utils.getDeviceId(context) == null) {
            ((MainActivity) context).GuestAutoLogin("https://portal.example/mstool/marketoutlook.jsp#/");
         }
         else {
            ((MainActivity) context).setPageSelect(1, 2);
            if(((MainActivity) context).isTablet==false){
               OneSignal.addTrigger("pv_marketoutlook", true);
            }
         }
        });

        findViewById(R.id.rlModelPortfolio).setOnClickListener(v ->
        {
         if (Utils.getDeviceId(context) == null) {
            ((MainActivity) context).GuestAutoLogin("https://portal.example/mstool/modelportfolio.jsp#/");
         }
         else {
            ((MainActivity) context).setPageSelect(1, 3);
            if(((MainActivity) context).isTablet==false){
               OneSignal.addTrigger("pv_modelportfolio", true);
            }
         }
        });
    }
}
