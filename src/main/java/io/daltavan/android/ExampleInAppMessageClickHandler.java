/*
 * Handles OneSignal in-app message clicks, writing an info log entry only when the clicked
 * action's name matches the custom id below.
 */
package io.daltavan.android;

import android.util.Log;

import com.onesignal.OSInAppMessageAction;
import com.onesignal.OneSignal;

public class ExampleInAppMessageClickHandler implements OneSignal.InAppMessageClickHandler {
    private static final String ACTION_ID_MY_CUSTOM_ID = "tagUserDismissReview";

    @Override
    public void inAppMessageClicked(OSInAppMessageAction result) {
        // Calling equals on the constant means a null clickName does not throw.
        if (ACTION_ID_MY_CUSTOM_ID.equals(result.clickName)) {

            Log.i("OneSignalExample", "Custom Action took place! Starting YourActivity!");
        }
    }

}
