package com.google.android.gms.dynamic;

/**
 * Stand-in for the Google Play services object wrapper, under its obfuscated name (not served):
 * {@code a(Object)} wraps an object to hand it to the ads settings manager.
 */
public final class d {

    private final Object wrapped;

    private d(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static d a(Object object) {
        return new d(object);
    }
}
