// Stand-in for Google Analytics v4's Tracker (the library is not served here): accepts the
// screen name, fields and hits and drops them; nothing is sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
        // Dropped.
    }

    public void set(String key, String value) {
        // Dropped.
    }

    public void send(Map<String, String> hit) {
        // Dropped: there is no analytics service here.
    }
}
