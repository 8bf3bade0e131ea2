// Stand-in for Google Analytics v4's HitBuilders (the library is not served here): the builders
// collect what is set into a map of Measurement Protocol parameters, which build() returns.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    private HitBuilders() {
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("&t", "screenview");
        }

        /**
         * Takes the utm_ parameters of the URL's query (or of a bare "a=b&c=d" string) as the
         * campaign fields.
         */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            if (url == null) {
                return this;
            }
            String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = campaignParameter(pair.substring(0, eq));
                if (name != null) {
                    hit.put(name, Uri.decode(pair.substring(eq + 1)));
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }

        /**
         * Only the five utm_ names become campaign fields in this stub; any other query parameter,
         * such as gclid, is dropped, whereas the Google Analytics library also reads gclid from
         * the URL.
         */
        private static String campaignParameter(String utmName) {
            switch (utmName) {
                case "utm_source":
                    return "&cs";
                case "utm_medium":
                    return "&cm";
                case "utm_campaign":
                    return "&cn";
                case "utm_term":
                    return "&ck";
                case "utm_content":
                    return "&cc";
                default:
                    return null;
            }
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
