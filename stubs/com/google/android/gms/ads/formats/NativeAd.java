package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad (not served). No ad is ever loaded here, so
 * no instance exists; the project only tests for its two kinds.
 */
public abstract class NativeAd {
}
