/*
 * Gates every Crashlytics call behind one static flag that initFabric sets. Until then, or after a
 * call with false, log lines and exception reports are dropped, and Crashlytics is started only
 * when enabling.
 */
package com.media.common.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Crash reporting over Crashlytics; does nothing until {@link #initFabric} has enabled it.
 */
public final class CrashReporter {

    private static boolean enabled = false;

    public static void initFabric(Context context, boolean enable) {
        enabled = enable;
        if (enable) {
            Crashlytics.start(context);
        }
    }

    public static void logException(Throwable throwable) {
        // A null throwable is ignored even when reporting is enabled.
        if (enabled && throwable != null) {
            Crashlytics.logException(throwable);
        }
    }

    public static void log(int priority, String tag, String msg) {
        if (enabled) {
            Crashlytics.log(priority, tag, msg);
        }
    }
}
