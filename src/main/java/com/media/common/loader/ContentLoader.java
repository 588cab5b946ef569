/*
 * A static holder whose initialize replaces the stored context on every call; pass the application
 * context, since the field outlives activities.
 */
package com.media.common.loader;

import android.content.Context;

/**
 * Holds the application context for loading content; set once when the application starts.
 */
public final class ContentLoader {

    private static Context context = null;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
