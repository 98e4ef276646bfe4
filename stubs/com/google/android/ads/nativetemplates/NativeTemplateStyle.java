// Stand-in for the Google Mobile Ads native templates (no ads, no network): written from the app's callers only.
package com.google.android.ads.nativetemplates;

/** How a TemplateView dresses its native ad; the app uses the default style. */
public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
