package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's holder of the client API, under its obfuscated name (not
 * served): {@code b()} gives the client API.
 */
public final class aoz {

    private static final aoo CLIENT = new aoo();

    private aoz() {
    }

    public static aoo b() {
        return CLIENT;
    }
}
