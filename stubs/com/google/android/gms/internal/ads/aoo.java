package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's client API, under its obfuscated name (not served).
 * {@code a(Context, boolean, aou)} makes the settings manager; here it is a local one that talks to
 * no ad service.
 */
public final class aoo {

    aoo() {
    }

    public static Object a(Context context, boolean remote, aou call) {
        return new aqi();
    }
}
