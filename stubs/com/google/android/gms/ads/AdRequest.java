// Stand-in for the Google Mobile Ads SDK (no ads, no network): written from the app's callers only.
package com.google.android.gms.ads;

/** A request for an ad; the app builds it empty and hands it to a loader. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
