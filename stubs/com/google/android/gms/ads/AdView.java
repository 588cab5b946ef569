package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view (not served): an empty frame. There is no
 * ad service here, so {@code a(AdRequest)} (load) fetches and shows nothing.
 */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    /**
     * Unlike the SDK's AdView, this one has no attribute constructor for XML inflation.
     */
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad: none is available without the ad service, so the view stays empty. */
    public void a(AdRequest request) {
        Log.d("Ads", "no ad service: banner " + adUnitId + " (" + adSize + ") stays empty");
    }
}
