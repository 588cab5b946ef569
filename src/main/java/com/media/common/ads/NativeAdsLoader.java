/*
 * A lazily created singleton that maps ad unit ids to their latest native ad. Registering records
 * a unit once and asks for a load, and readers get whatever is stored for that unit.
 */
package com.media.common.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.media.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Native ads per ad unit: each registered unit keeps its last loaded ad for the lists and the
 * runner screen. The ads SDK here loads none, so every unit stays without an ad.
 */
public final class NativeAdsLoader {

    private static NativeAdsLoader instance = null;

    /**
     * Keys are the registered units, and a null value means the unit is known but has no ad.
     * Access goes through methods synchronized on this object.
     */
    private final Map<String, NativeAd> loadedAds = new HashMap<>();

    public static synchronized NativeAdsLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdsLoader();
        }
        return instance;
    }

    public synchronized void registerAdUnit(Activity activity, String unitId) {
        // containsKey, not get, decides whether a unit is registered, because a registered unit
        // maps to null. Registering the same unit twice does not load again.
        if (!loadedAds.containsKey(unitId)) {
            loadedAds.put(unitId, null);
            loadAds(activity, unitId);
        }
    }

    public void loadAds(Context context, String unitId) {
        Logger.debug("NativeAdsLoader.loadAds, no ad available for " + unitId);
    }

    /**
     * @return the unit's loaded ad, or null if none is loaded
     */
    public synchronized NativeAd getNativeAd(String unitId) {
        // Returns null both for an unregistered unit and for a registered one without an ad.
        return loadedAds.get(unitId);
    }

    /**
     * Stops reloading ads; the registered units stay.
     */
    public void cancelRefreshTimers() {
        Logger.debug("NativeAdsLoader.cancelRefreshTimers");
    }
}
