/*
 * Sends every log line to logcat and, while crash-reporting mode is on, also sends a copy to
 * CrashReporter, Base64-encoded once encoding has been enabled. All the level methods go through
 * log, and reportLogcatOutput replays this tag's recent logcat lines to the crash log. Tag, mode
 * and encoding are static and apply to every later call.
 */
package com.media.common.util;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's log: every line goes to logcat under {@link #tag}; in crash-reporting mode it is also
 * added to the crash log.
 */
public final class Logger {

    public static String tag = "AndroSound";

    private static boolean crashlyticsMode = false;
    private static boolean encoding = false;

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void setCrashlyticsMode(boolean enabled) {
        crashlyticsMode = enabled;
    }

    /** Lines handed to the crash log from now on are Base64-encoded. */
    public static void enableEncoding() {
        encoding = true;
    }

    public static void debug(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, msg);
    }

    public static void info(String msg) {
        log(Log.INFO, msg);
    }

    public static void warn(String msg) {
        log(Log.WARN, msg);
    }

    public static void verbose(String msg) {
        log(Log.VERBOSE, msg);
    }

    private static void log(int priority, String msg) {
        // String.valueOf lets a null message print as null instead of failing.
        Log.println(priority, tag, String.valueOf(msg));
        if (crashlyticsMode) {
            // CrashReporter also drops this line unless it was enabled, so both flags must be on
            // for the crash log to get lines.
            CrashReporter.log(priority, tag, encode(String.valueOf(msg)));
        }
    }

    private static String encode(String msg) {
        return encoding ? Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP) : msg;
    }

    /** Hands the recent lines logged under {@link #tag} to the crash log. */
    public static void reportLogcatOutput() {
        try {
            // Dumps at most the last 500 logcat lines and exits, keeping this tag at every level
            // and silencing all other tags.
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-t", "500", tag + ":V", "*:S"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // These lines go to the crash log whether or not crash-reporting mode is on.
                CrashReporter.log(Log.INFO, tag, encode(line));
            }
            reader.close();
        } catch (Exception e) {
            // Any failure, such as logcat not starting, is reported only to logcat.
            Log.w(tag, "Logger.reportLogcatOutput: " + e);
        }
    }
}
