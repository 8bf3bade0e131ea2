// Stand-in for OneSignal 3.x's OneSignal (the served SDK can't work here): accepts the set-up,
// tags and in-app triggers and drops them; no push service is contacted, so no in-app message
// is ever clicked.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
        // Dropped: there is no push service here.
    }

    public static void addTrigger(String key, Object value) {
        // Dropped: there are no in-app messages here.
    }

    public static class Builder {

        private Builder() {
        }

        public Builder setInAppMessageClickHandler(InAppMessageClickHandler handler) {
            return this;
        }

        public void init() {
            // Nothing to start: there is no push service here.
        }
    }

    public interface InAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction result);
    }
}
