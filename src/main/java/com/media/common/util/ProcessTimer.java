/*
 * Tracks a session's file count and start time in static fields; start resets both, and before any
 * start the clock runs from class loading.
 */
package com.media.common.util;

import android.os.SystemClock;

/** Counts the files processed in this session and the time since it started. */
public final class ProcessTimer {

    private static long startTime = SystemClock.elapsedRealtime();
    private static int count = 0;

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
        count = 0;
    }

    public static void increment() {
        count++;
    }

    public static int elapsedSeconds() {
        // Whole seconds, truncated; 2999 ms gives 2.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public static int getCount() {
        return count;
    }
}
