// Stand-in for the Google Mobile Ads SDK (no ads, no network): written from the app's callers only.
package com.google.android.gms.ads;

/** A banner size in dp; -1 wide means the screen's full width, -2 high a height fitted to it. */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
