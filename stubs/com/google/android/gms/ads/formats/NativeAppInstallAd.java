package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK's app-install native ad (not served); never loaded here.
 */
public abstract class NativeAppInstallAd extends NativeAd {
}
