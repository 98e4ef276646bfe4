// Stand-in for the Google Mobile Ads SDK (no ads, no network): written from the app's callers only.
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad grants; the app reads nothing from it. */
public interface RewardItem {
}
