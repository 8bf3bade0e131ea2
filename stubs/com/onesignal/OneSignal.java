// Stand-in for OneSignal 3.x's OneSignal (the served SDK can't work here): accepts tags and
// in-app triggers and drops them; no push service is contacted.
package com.onesignal;

public class OneSignal {

    private OneSignal() {
    }

    public static void sendTag(String key, String value) {
        // Dropped: there is no push service here.
    }

    public static void addTrigger(String key, Object value) {
        // Dropped: there are no in-app messages here.
    }

    public interface InAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction result);
    }
}
