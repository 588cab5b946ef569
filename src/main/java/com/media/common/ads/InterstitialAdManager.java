/*
 * A lazily created singleton that only remembers the last ad unit id and logs. Loading and showing
 * do nothing.
 */
package com.media.common.ads;

import android.app.Activity;

import com.media.common.util.Logger;

/**
 * The app's full-screen ad between screens, for one ad unit. The ads SDK here has no
 * interstitial ad, so none is ever loaded and showAd shows none.
 */
public final class InterstitialAdManager {

    private static InterstitialAdManager instance = null;

    /**
     * Set on each refresh and null until init or refreshAd is first called.
     */
    private String adUnitId = null;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Does the same as refreshAd and is the entry point for first setup.
     */
    public void init(Activity activity, String unitId) {
        refreshAd(activity, unitId);
    }

    /**
     * Requests a new ad for the unit.
     */
    public void refreshAd(Activity activity, String unitId) {
        // Overwrites any earlier unit id, so the last call wins.
        adUnitId = unitId;
        Logger.debug("InterstitialAdManager.refreshAd, no ad available for " + adUnitId);
    }

    /**
     * @return true if an ad was shown; never, as no ad loads
     */
    public boolean showAd() {
        return false;
    }
}
