package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's process-wide settings holder, under its obfuscated name
 * (not served), as the application class's inlined "initialize ads" calls it: the lock {@code a},
 * the instance {@code a()}, and the settings manager {@code b} (null until set up).
 */
public final class ara {

    public static final Object a = new Object();

    private static ara instance;

    public aqi b;

    private ara() {
    }

    public static ara a() {
        synchronized (a) {
            if (instance == null) {
                instance = new ara();
            }
            return instance;
        }
    }
}
