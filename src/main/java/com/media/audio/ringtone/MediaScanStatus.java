/*
 * Queries the media scanner's content URI once and turns the result into a yes or no that drives
 * the activity's progress spinner.
 */
package com.media.audio.ringtone;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.media.common.util.Logger;

/**
 * Shows on a screen whether the media scanner is at work: the screen's indeterminate progress is on
 * while the scanner reports a volume it scans. Called on the scanner's start and finish broadcasts.
 */
public final class MediaScanStatus {

    public static void update(Activity activity) {
        boolean scanning = false;
        Cursor cursor = null;
        // The scanner's row names the volume being scanned; no row means it is idle.
        try {
            cursor = activity.getContentResolver().query(MediaStore.getMediaScannerUri(),
                    new String[] {MediaStore.MEDIA_SCANNER_VOLUME}, null, null, null);
            // The result is scanning only if a row exists and its volume column is not null. A
            // null cursor counts as idle.
            scanning = cursor != null && cursor.moveToFirst() && cursor.getString(0) != null;
        } catch (RuntimeException e) {
            // A failed query is logged and treated as not scanning, so the progress indicator is
            // turned off.
            Logger.warn("MediaScanStatus.update: " + e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        Logger.debug("MediaScanStatus.update, scanning: " + scanning);
        activity.setProgressBarIndeterminateVisibility(scanning);
    }
}
