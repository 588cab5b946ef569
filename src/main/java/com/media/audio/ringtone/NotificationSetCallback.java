/*
 * Dialog button callback that, on click, makes the given track the default notification sound
 * through RingtoneUtils.setAsDefaultNotification. Its listener is always null, so no onListUpdated
 * call follows, and the dialog and button action are not read.
 */
package com.media.audio.ringtone;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.audio.info.MediaInfo;
import com.media.audio.list.ListUpdateListener;

public final class NotificationSetCallback implements MaterialDialog.SingleButtonCallback {
    final MediaInfo mediaInfo;
    final Context context;
    final ListUpdateListener listener;

    public NotificationSetCallback(MediaInfo pmediaInfo, Context pcontext) {
        mediaInfo = pmediaInfo;
        context = pcontext;
        listener = null;
    }

    @Override
    public final void onClick(@NonNull MaterialDialog dialog,
            @NonNull DialogAction action) {
    	RingtoneUtils.setAsDefaultNotification(mediaInfo, context, listener);
    }
}
