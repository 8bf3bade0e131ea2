/*
 * Sends screen views, campaign-tagged screen views and events to Google Analytics through the
 * application's default tracker, and sends events to Firebase Analytics. Each Google Analytics
 * method skips sending when the tracker is null but still writes the hit to the log at error
 * level. The Firebase method always sends, with the item name and content type in a bundle.
 */
package io.daltavan.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class Analytics {

    private static final String LOG_TAG = "GA_ANALYTICS";


    public static void sendEvent(Context context, HashMap<String, Object> event) {
        String eventName = (String) event.get("eventName");
    }

    public static void sendScreenNameToGA(String screenName) {
        Tracker mTracker = DaltaVanApplication.getDefaultTracker();
        if (mTracker != null) {
            // The screen name is set on the tracker itself, so later hits from the same tracker
            // carry it too.
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        Log.e(LOG_TAG, "Screen : " + screenName);
    }

    public static void sendCampaignDataToGA(String screenName, String campaignURL) {
        Tracker mTracker = DaltaVanApplication.getDefaultTracker();
        if (mTracker != null) {
            mTracker.setScreenName(screenName);
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
            // Campaign parameters are read from the URL's query string into this screen view.
            screenViewBuilder.setCampaignParamsFromUrl(campaignURL); // to deliver campaign
            mTracker.send(screenViewBuilder.build());
        }
        Log.e(LOG_TAG, "Campaign : " + screenName+" - "+campaignURL);
    }

    public static void sendEventToGA(Context context, String eventType, String eventInfo) {
        Tracker mTracker = DaltaVanApplication.getDefaultTracker();
        String userDetails = Utils.getUserDetails(context);
        // A user id is set only for a known user: a null value or "Guest" leaves the tracker's id
        // unchanged.
        if (mTracker != null && userDetails != null && !userDetails.equals("Guest")) {
            //Set the uid
            mTracker.set("&uid", userDetails);
        }
        if (mTracker != null) {
            // Every event goes under the fixed category AndroidApp with a value of 1.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("AndroidApp")
                    .setAction(eventType)
                    .setLabel(eventInfo)
                    .setValue(1)
                    .build());
        }
        Log.e(LOG_TAG, "Event : " + eventType + "-" + eventInfo);
    }


    public static void sendEventToFirebase(Context context, String eventName, String contentType,
                                           String itemInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemInfo);
        bundle.putString("content_type", contentType);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
