/*
 * Keeps one lazily created analytics Tracker per TrackerType in a map and stores the Application
 * instance in a static field at startup.
 */
package com.gardanex.cagcoolartblend;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.vicart.pencildrawingartidea.R;

import java.util.HashMap;

public class MyApplication extends Application {
    private static MyApplication instance;
    HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * Synchronized so concurrent first calls create one tracker per type; APP_TRACKER is built
     * from a tracking id string, while GLOBAL_TRACKER and ECOMMERCE_TRACKER both use the
     * global_tracker XML config.
     */
    public synchronized Tracker getTracker(TrackerType tracker) {
        if (!trackers.containsKey(tracker)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if (tracker == TrackerType.APP_TRACKER) {
                t = analytics.newTracker("UA-XXXXXXXXX-X");
            } else if (tracker == TrackerType.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            trackers.put(tracker, t);
        }
        return trackers.get(tracker);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
}
