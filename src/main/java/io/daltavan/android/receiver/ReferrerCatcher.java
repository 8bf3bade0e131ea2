/*
 * Handles the Play Store install-referrer broadcast. It checks the action, then pulls the value of
 * the referrer's second URL-encoded parameter through getReferrerUtmMediumData. Only when that
 * value is non-empty does it report the full referrer to Analytics, store the value through
 * DaltaVanApplication.setReferrerData and send a local ACTION_UPDATE_DATA broadcast. That
 * broadcast carries no extras, so listeners must read the stored value.
 */
package io.daltavan.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.daltavan.android.Analytics;
import io.daltavan.android.DaltaVanApplication;

/**
 * Play Store install referrer Broadcast receiver which passes the referrer's utm_medium value on
 * and notifies local listeners.
 */
public class ReferrerCatcher extends BroadcastReceiver {

    /**
     * Action of the extra-less local broadcast, sent once a referrer value has been stored.
     */
    public static final String ACTION_UPDATE_DATA = "ACTION_UPDATE_DATA";
    private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrerData = intent.getStringExtra("referrer");
        String tag = "ReferrerReceiver";
        String utmMedium;

        if (intent == null) {
            Log.e(tag, "Intent is null");
            return;
        }

        if (ACTION_INSTALL_REFERRER.equals(intent.getAction()) == false) {
            Log.e(tag, "Wrong action! Expected: " +  ACTION_INSTALL_REFERRER + " but was: " +
                    intent.getAction());
            return;
        }

        if (referrerData == null || referrerData.equals(""))
            return;

        utmMedium = getReferrerUtmMediumData(referrerData);
        Log.e("utmMedium", utmMedium);
        // A referrer without a second parameter value ends here, so nothing is reported or stored
        // for it.
        if(utmMedium.equalsIgnoreCase(""))
            return;

        Analytics.sendEventToGA(context, "Install", referrerData);

        // submit the referrer data to GA
        Analytics.sendCampaignDataToGA("Install", referrerData);

        // store the utm_medium data and notify local listeners.
        DaltaVanApplication.setReferrerData(context.getApplicationContext(), utmMedium);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UPDATE_DATA));
    }

    /**
     * Returns the text between the first and any second "%3D" of the second "%26"-separated part,
     * whatever that part's key is. For example, "utm_source%3Dgoogle%26utm_medium%3Dcpc" gives
     * "cpc", while "a%26" gives "" because split drops the trailing empty part.
     */
    public String getReferrerUtmMediumData(String referrerData) {
        String utmMatchStr = "%26", prelimSplit, finalSplit, finalUtmMediumData = "";

        if(referrerData == null || referrerData.equals("")){
            return finalUtmMediumData;
        }

        // value of the second URL-encoded parameter
        if (referrerData.split(utmMatchStr).length > 1){
            prelimSplit = referrerData.split(utmMatchStr)[1];

            if(prelimSplit.split("%3D").length > 1){
                finalSplit = prelimSplit.split("%3D")[1];
                finalUtmMediumData = finalSplit;
            }
        }

        return finalUtmMediumData;
    }
}
