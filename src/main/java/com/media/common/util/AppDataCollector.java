/*
 * Holds diagnostic state for this process in one shared instance: callers set the public fields
 * and report activity lifecycle events, and sendCrashlyticsData copies the package name, device,
 * last command and activity trail into Crashlytics keys. The trail is appended and read only under
 * its own lock.
 */
package com.media.common.util;

import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.media.common.action.FileAction;
import com.media.common.av.AVInfo;
import com.media.common.lifecycle.LifecycleEvent;
import com.media.video.model.VideoInfo;

import java.util.Arrays;

/**
 * Diagnostics of this process: the last command, its inputs and the activity breadcrumbs, for
 * feedback mails and crash reports.
 */
public final class AppDataCollector {

    private static final AppDataCollector instance = new AppDataCollector();

    public String packageName;
    public FileAction lastCommand;
    public AVInfo[] lastMediaInfos;
    public VideoInfo lastVideoOut;
    public Throwable lastException;

    private final StringBuilder activityTrail = new StringBuilder();

    public static AppDataCollector getInstance() {
        return instance;
    }

    public String getDeviceInfo() {
        return "Manufacturer: " + Build.MANUFACTURER + " Model: " + Build.MODEL
                + " ABI: " + Arrays.toString(Build.SUPPORTED_ABIS);
    }

    /** The last command's arguments; with lineBreaks each argument is on its own line. */
    public String getLastFFmpegCommand(boolean lineBreaks) {
        // For args {"-i", "a.mp3"} without line breaks this gives "LAST COMMAND: -i a.mp3 " with a
        // trailing separator; with no command it gives the literal text Null.
        if (lastCommand == null || lastCommand.getCommandArgs() == null) {
            return "Null";
        }
        StringBuilder out = new StringBuilder("LAST COMMAND: ");
        for (String arg : lastCommand.getCommandArgs()) {
            out.append(arg).append(lineBreaks ? "\n" : " ");
        }
        return out.toString();
    }

    public void onActivity(String name, LifecycleEvent event) {
        synchronized (activityTrail) {
            // Each event adds one "name event" line, and nothing here ever clears the trail.
            activityTrail.append(name).append(' ').append(event).append('\n');
        }
    }

    public void sendCrashlyticsData() {
        // String.valueOf turns an unset package name into the text null rather than passing null.
        Crashlytics.setString("packageName", String.valueOf(packageName));
        Crashlytics.setString("device", getDeviceInfo());
        Crashlytics.setString("lastCommand", getLastFFmpegCommand(false));
        synchronized (activityTrail) {
            Crashlytics.setString("activities", activityTrail.toString());
        }
    }
}
