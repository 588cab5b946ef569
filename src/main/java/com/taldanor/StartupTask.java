/*
 * Holds the Application and, when run, loads the audio information cache and then the video one,
 * in that order, on whatever thread runs it.
 */
package com.taldanor;

import android.app.Application;

import com.media.audio.cache.AudioInfoCache;
import com.media.common.util.Logger;
import com.media.video.cache.VideoAvInfoCache;

/**
 * Runs once, a few seconds after the application starts, off the main thread: loads the audio and
 * video information saved by earlier runs, so the lists find it ready.
 */
final class StartupTask implements Runnable {

    final Application application;

    StartupTask(Application application) {
        this.application = application;
    }

    @Override
    public final void run() {
        Logger.debug("StartupTask.run");
        // Both caches are singletons, so later getInstance callers share what is loaded here.
        AudioInfoCache.getInstance().load();
        VideoAvInfoCache.getInstance().load();
    }
}
