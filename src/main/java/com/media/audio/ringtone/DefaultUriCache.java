/*
 * A lazily created singleton whose public fields are read and written directly, without locking;
 * only the creation of the instance is synchronized.
 */
package com.media.audio.ringtone;

import android.net.Uri;

/**
 * The default alarm, ringtone and notification URIs last read from RingtoneManager, so that the
 * list does not ask the settings for every row. A null entry is read again; the setters in
 * RingtoneUtils clear the entry they change.
 */
public final class DefaultUriCache {
    private static DefaultUriCache instance = null;

    public Uri alarmUri = null;
    public Uri ringtoneUri = null;
    public Uri notificationUri = null;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized DefaultUriCache getInstance() {
        if (instance == null) {
            instance = new DefaultUriCache();
        }
        return instance;
    }
}
