// Stand-in for Google Mobile Ads' AdRequest (an ad service, not served here): only the members
// this app calls. A request names no targeting; there is no ad server to send it to.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * This Builder has only build(), whereas the library's builder also offers setters such as
     * addKeyword and setContentUrl.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
