package com.google.android.gms.internal.ads;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.dynamic.d;

/**
 * Stand-in for the Google Mobile Ads SDK's settings manager, under its obfuscated name (not
 * served): {@code a()} initializes and {@code a(String, d)} sets the app id. There is no ad service
 * here, so both only log; the declared RemoteException is never thrown.
 */
public class aqi {

    aqi() {
    }

    public void a() throws RemoteException {
        Log.d("Ads", "ads initialized without an ad service");
    }

    public void a(String appId, d onInitialized) throws RemoteException {
        Log.d("Ads", "ads app id " + appId + "; no ad will load");
    }
}
