// Stand-in for the Google Mobile Ads SDK (no ads, no network): written from the app's callers only.
package com.google.android.gms.ads;

/** Banner events; a subclass overrides those it wants. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
