package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's logger, under its obfuscated name (not served):
 * {@code c(String, Throwable)} logs an error.
 */
public final class lx {

    private lx() {
    }

    public static void c(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
