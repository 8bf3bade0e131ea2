// Stand-in for Google Analytics v4's CampaignTrackingReceiver (the library is not served here):
// accepts the install-referrer broadcast and drops it.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dropped: there is no analytics service here.
    }
}
