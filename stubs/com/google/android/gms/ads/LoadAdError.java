// Stand-in for the Google Mobile Ads SDK (no ads, no network): written from the app's callers only.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The error a load reports. Here every load ends in "no fill". */
public class LoadAdError extends AdError {

    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * Answers a load later on the main thread, as a real request would after its round trip,
     * with a no-fill error: this stand-in never has an ad to give.
     */
    public static void postNoFill(java.util.function.Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN)));
    }
}
