/*
 * Every call builds a fresh request with default settings; nothing is customised or shared between
 * calls.
 */
package com.media.common.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad requests the app's ad views load.
 */
public final class AdRequestFactory {

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
