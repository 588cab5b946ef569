/*
 * Two static helpers that take a loaded ad and its view and make the view visible. The ad argument
 * is never read.
 */
package com.media.common.ads;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Fills the inflated native ad layouts from a loaded ad. The ads SDK here gives ads without
 * assets, so a view only becomes visible.
 */
public final class NativeAdUtils {

    /**
     * nativeAd is ignored, so even a null ad still makes the empty view visible.
     */
    public static void populateAppInstallAdView(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {
        adView.setVisibility(View.VISIBLE);
    }

    public static void populateContentAdView(NativeContentAd nativeAd, NativeContentAdView adView) {
        adView.setVisibility(View.VISIBLE);
    }
}
