package com.solnelor.recover.images.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solnelor.recover.images.R;

/**
 * Interstitial and banner ads of the recovery screens. One interstitial is kept loaded for the
 * whole app; each one is shown once, and the next is requested when it closes.
 */
public class Adshandler {

    private static InterstitialAd interstitialAd;

    public interface OnClose {
        void onclick();
    }

    /**
     * Shows the loaded interstitial and calls onClose when it is closed. With none loaded, onClose
     * is called at once and one is requested for the next time.
     */
    public static void showAd(Activity activity, OnClose onClose) {
        if (interstitialAd == null) {
            loadInterstitial(activity);
            onClose.onclick();
            return;
        }
        show(activity, onClose);
    }

    /**
     * Shows the loaded interstitial, if any, with nothing to do when it closes.
     */
    public static void showInterstitial(Activity activity) {
        if (interstitialAd == null) {
            loadInterstitial(activity);
        } else {
            show(activity, null);
        }
    }

    /**
     * Puts a banner into the container and loads it.
     */
    public static void loadBanner(Activity activity, View container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner));
        ((ViewGroup) container).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static void show(Activity activity, OnClose onClose) {
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                closed(activity, onClose);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                closed(activity, onClose);
            }
        });
        ad.show(activity);
    }

    private static void closed(Activity activity, OnClose onClose) {
        loadInterstitial(activity);
        if (onClose != null) {
            onClose.onclick();
        }
    }

    private static void loadInterstitial(Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.interstail), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("Adshandler", loadAdError.toString());
                    }
                });
    }
}
