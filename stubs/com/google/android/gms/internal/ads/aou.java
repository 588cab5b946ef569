package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's "make the settings manager" call, under its obfuscated
 * name (not served): it only carries the client API and the context to {@code aoo.a}.
 */
public final class aou {

    final aoo clientApi;
    final Context context;

    public aou(aoo clientApi, Context context) {
        this.clientApi = clientApi;
        this.context = context;
    }
}
