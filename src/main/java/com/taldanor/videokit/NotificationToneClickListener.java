/*
 * Handles a tap on the notification-tone action of the audio result screen with a yes/no dialog
 * asking whether the fragment's current track should become the default notification tone. Only
 * Yes has a callback: NotificationSetCallback gets the track and the hosting activity.
 */
package com.taldanor.videokit;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import com.media.StringResources;
import com.media.audio.info.MediaInfo;
import com.media.audio.ringtone.NotificationSetCallback;

final class NotificationToneClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    NotificationToneClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Track and activity are read at tap time, so the dialog uses the track the fragment holds
        // right then.
        MediaInfo mediaInfo = this.fragment.audioFile;
        FragmentActivity activity = this.fragment.getActivity();

        new MaterialDialog.Builder(activity).title(StringResources.NOTIFICATION_TONE)
                .content(StringResources.NOTIFICATION_TONE_MAKE_DEFAULT_QUESTION).positiveText(StringResources.YES).negativeText(StringResources.NO)
                .onPositive(new NotificationSetCallback(mediaInfo, activity)).show();
    }
}
