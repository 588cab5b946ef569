/*
 * Reads and writes app settings in the default SharedPreferences: whether crash reporting is on
 * and whether the video list shows as a list or a grid. The view style is stored as the string
 * "list" or "grid" under one key.
 */
package com.taldanor.videokit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SettingsStore {

    private static boolean initialized = false;
    private static boolean crashReporting = true;

    /**
     * @return true if the user enables crash reporting
     */
    public static boolean isCrashReportingEnabled(Context context) {
        // Crash reporting counts as enabled when no preferences are available or the key was never
        // set.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (null == pref) {
            return true;
        }
        return pref.getBoolean("pref.crash_reporting", true);
    }

    public static void setViewStyle(Context context, ViewStyle style) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (null == prefs) {
            return;
        }

        SharedPreferences.Editor ed = prefs.edit();

        // Any style other than LIST is saved as grid; apply writes in the background.
        if (style.equals(ViewStyle.LIST)) {
            ed.putString("pref.videolist_view_style", "list");
        } else {
            ed.putString("pref.videolist_view_style", "grid");
        }

        ed.apply();
    }

    /**
     * Callers may pass their own preferences or null for the default ones; missing preferences, a
     * missing key and the value "list" give LIST, and any other stored string gives GRID.
     */
    public static ViewStyle getViewStyle(Context context, SharedPreferences prefs) {
        if (null == prefs) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (null == prefs) {
            return ViewStyle.LIST;
        }

        String value = prefs.getString("pref.videolist_view_style", "list");
        if (value.equals("list")) {
            return ViewStyle.LIST;
        }

        return ViewStyle.GRID;
    }
}
