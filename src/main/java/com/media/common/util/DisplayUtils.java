/*
 * Keeps the last applied screen size in static fields, which read 0 until a size has been applied.
 */
package com.media.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen size and density helpers; the size is read by {@link #setupDisplay} or {@link #applyConfiguration}. */
public final class DisplayUtils {

    private static int screenWidth;
    private static int screenHeight;

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; 10 dp at density 2.625 is 26.25, which gives 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setupDisplay(Activity activity, Configuration configuration) {
        applyConfiguration(activity, configuration);
    }

    public static void applyConfiguration(Context context, Configuration configuration) {
        // A null context leaves the previous size untouched.
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // A width in dp from the configuration replaces the metrics; e.g. 411 dp at density 2.625
        // is 1078.875, rounded to 1079 px. A null configuration or a width of 0 keeps the metric
        // values.
        if (configuration != null && configuration.screenWidthDp > 0) {
            screenWidth = Math.round(configuration.screenWidthDp * metrics.density);
            screenHeight = Math.round(configuration.screenHeightDp * metrics.density);
        }
    }
}
