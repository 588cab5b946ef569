package com.media.audio.info;

import android.os.Bundle;

/**
 * Holds combinable type flags. For example, flags = 6 means ringtone and notification but not
 * music.
 */
public final class AudioType {
    /// Type bit flags: 1 music, 2 ringtone, 4 notification, 8 alarm
    public int flags = 1;

    /**
     * Is music
     *
     * @return yes if music
     */
    public final boolean isMusic() {
        // Having no flags set at all is treated as music.
        if (flags == 0)
            return true;

        if ((flags & 1) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Is ringtone
     *
     * @return yes if ringtone
     */
    public final boolean isRingtone() {
        if ((flags & 2) > 0)
            return true;
        else
            return false;
    }

    /**
     * Is notification
     *
     * @return yes if notification
     */
    public final boolean isNotification() {
        if ((flags & 4) > 0)
            return true;
        else
            return false;
    }

    /**
     * Is alarm
     *
     * @return yes if alarm
     */
    public final boolean isAlarm() {
        if ((flags & 8) > 0)
            return true;
        else
            return false;
    }

    /**
     * Saves audio type to Bundle
     *
     * @param bundle To be saved
     */
    public final void saveToBundle(Bundle bundle) {
        if (bundle == null)
            return;
        bundle.putInt("audioType", flags);
    }

    /**
     * Reads Type from Bundle
     *
     * @param bundle To be read
     */
    public final void readFromBundle(Bundle bundle) {
        if (bundle == null)
            return;
        // A missing key falls back to music only (1).
        flags = bundle.getInt("audioType", 1);
    }

    /**
     * String info
     *
     * @return audio type
     */
    @Override
    public final String toString() {
        // Each matching type is appended with a leading space. For example, flags 9 gives " Music
        // Alarm".
        String str = "";
        if (isMusic())
            str = str + " Music";
        if (isRingtone())
            str = str + " Ringtone";
        if (isNotification())
            str = str + " Notification";
        if (isAlarm())
            str = str + " Alarm";

        return str;
    }
}
