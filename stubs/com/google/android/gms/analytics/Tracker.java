// Stand-in for Google Analytics' Tracker (play-services-analytics does not resolve here): only the
// members this app calls. There is no analytics server: each hit is logged under the tag "Tracker",
// with the current screen name added.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String trackingId;
    private boolean advertisingIdCollection;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new TreeMap<String, String>(hit);
        params.put("&tid", trackingId);
        // Put even when unset, so &cd=null is logged; the real tracker omits a screen name never
        // set.
        params.put("&cd", screenName);
        params.put("&ate", advertisingIdCollection ? "1" : "0");
        Log.i("Tracker", params.toString());
    }
}
