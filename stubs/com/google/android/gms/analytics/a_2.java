package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the Google Analytics instance, under its obfuscated name (not served): {@code a(Context)}
 * gives the one instance, {@code c} is the app's opt-out flag, and {@code d_3.c().b()} clears the
 * hits waiting to be sent. Nothing is collected or sent here, so there is nothing to clear.
 */
public final class a_2 {

    private static a_2 instance;

    public boolean c;

    public final Dispatcher d_3 = new Dispatcher();

    private a_2() {
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Sends hits; {@code c()} gives its queue. */
    public static final class Dispatcher {
        private final HitQueue queue = new HitQueue();

        public HitQueue c() {
            return queue;
        }
    }

    /** The hits waiting to be sent: always none here. */
    public static final class HitQueue {
        public void b() {
        }
    }
}
