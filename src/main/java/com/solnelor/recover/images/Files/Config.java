package com.solnelor.recover.images.Files;

import com.google.android.gms.ads.AdSize;

/**
 * Ad and policy settings of the file manager.
 */
public class Config {
    public static final boolean ADMOB_ENABLE = true;
    public static final boolean ADMOB_INTERSTITIAL_ENABLE = true;
    public static final boolean ADMOB_REWARDED_ENABLE = true;
    public static final boolean ADMOB_REWARDED_INTERSTITIAL_ENABLE = true;
    // Banners stay off: no ad fills in this build, so a banner would only add an empty row at the
    // top of each list.
    public static final boolean ADMOB_BANNER_ENABLE = false;
    public static final boolean ADMOB_BANNER_SMART_ENABLE = false;
    public static final boolean ADMOB_BANNER_LARGE_ENABLE = false;
    public static final boolean ADMOB_BANNER_NORMAL_ENABLE = true;
    public static final boolean ADMOB_BANNER_MEDIUM_ENABLE = false;

    public static final String ADMOB_INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_REWARDED_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String ADMOB_REWARDED_INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/5354046379";
    public static final String ADMOB_BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final AdSize ADMOB_BANNER_DEFAULT = AdSize.BANNER;

    // Least time between two full-screen ads.
    public static final long ADMOB_TIMER = 60 * 1000;

    public static final String POLICY = "https://www.example.com/privacy-policy";
}
