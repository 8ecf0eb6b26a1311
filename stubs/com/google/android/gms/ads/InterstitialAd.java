// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served here): only the members
// this app calls. It keeps the unit id, but there is no ad server, so nothing ever loads:
// isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    /**
     * Resetting is allowed here; the real class throws once the id is set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "no ad server: nothing loaded for " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("Ads", "interstitial " + adUnitId + " not loaded");
    }
}
