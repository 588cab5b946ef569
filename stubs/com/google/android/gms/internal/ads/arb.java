package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's "initialization finished" callback, under its obfuscated
 * name (not served). No ad service runs here, so it is never called back and does nothing.
 */
public final class arb implements Runnable {

    public arb(ara settings, Context context) {
    }

    @Override
    public void run() {
    }
}
