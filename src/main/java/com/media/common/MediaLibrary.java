/*
 * Holds the process-wide RemoteServiceCommunicator and application Context in static fields. Both
 * stay null until init runs, so getFfmpeg and getContext return null before that, and a second
 * init call replaces both values.
 */
package com.media.common;

import android.content.Context;
import android.util.Log;

import com.media.common.ffmpeg.RemoteServiceCommunicator;
import com.media.common.util.Logger;

public final class MediaLibrary {
	protected static RemoteServiceCommunicator ffmpeg = null;
    protected static Context context;

    public static void init(final RemoteServiceCommunicator ffmpegCommunicator, final Context appContext) {
        Log.i(Logger.tag, "MediaLibrary.init");
        ffmpeg = ffmpegCommunicator;
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static RemoteServiceCommunicator getFfmpeg() {
        return ffmpeg;
    }
}
