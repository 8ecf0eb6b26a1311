// Stand-in for Google Mobile Ads' AdView (an ad service, not served here): an empty View that a
// layout can hold, with only the members this app calls. There is no ad server, so no banner loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "no ad server: no banner loaded");
    }

    /**
     * Empty here, as are pause and destroy; the real AdView pauses, resumes or frees its ad.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
