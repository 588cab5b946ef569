/*
 * Passes a tap in the audio format dialog on to the host activity. The tapped row index picks a
 * codec name from VideoActions.audioCodecNames, and the activity, cast to StringCallback, receives
 * that name. If the cast or the callback throws, the error is logged and reported, not rethrown.
 */
package com.taldanor.gui;

import android.content.DialogInterface;

import com.a.util.VideoActions;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.taldanor.videokit.StringCallback;

final class AudioFormatClickListener implements DialogInterface.OnClickListener {
    final AudioFormatListDialog dialog;

    AudioFormatClickListener(AudioFormatListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The index matches the rows built by AudioFormatListDialog, where row i shows
        // audioExtensions[i].
        String toAudioCodec = VideoActions.audioCodecNames[which];
        try {
            StringCallback activity = (StringCallback) this.dialog.getActivity();
            activity.accept(toAudioCodec);
        } catch (Throwable t) {
            Logger.error("AudioFormatListDialog.onClick, exception: " + t.toString());
            CrashReporter.logException(t);
        }
    }
}
