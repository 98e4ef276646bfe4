// Stand-in for the Google Mobile Ads SDK (no ads, no network): written from the app's callers only.
package com.google.android.gms.ads.initialization;

/** Handed to the completion listener; the app reads nothing from it. */
public class InitializationStatus {
}
