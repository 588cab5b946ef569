package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-reporting SDK, which is not served: only the members the
 * project calls. Nothing leaves the device; reports go to logcat under the tag "Crashlytics".
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    /**
     * Everything here only logs; the real SDK records these and uploads crash reports.
     */
    public static void start(Context context) {
        Log.i(TAG, "crash reporting started for " + context.getPackageName());
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, TAG, tag + ": " + msg);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }
}
