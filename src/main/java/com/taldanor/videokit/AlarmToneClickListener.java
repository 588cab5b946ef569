/*
 * Handles a tap on the alarm action of the audio result screen with a yes/no dialog asking whether
 * the fragment's current track should become the default alarm tone. Only Yes has a callback:
 * AlarmSetCallback gets the track and the hosting activity.
 */
package com.taldanor.videokit;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import com.media.StringResources;
import com.media.audio.info.MediaInfo;
import com.media.audio.ringtone.AlarmSetCallback;

final class AlarmToneClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    AlarmToneClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Track and activity are read at tap time, so the dialog uses the track the fragment holds
        // right then.
        MediaInfo mediaInfo = this.fragment.audioFile;
        FragmentActivity activity = this.fragment.getActivity();

        new MaterialDialog.Builder(activity).title(StringResources.ALARM)
                .content(StringResources.ALARMTONE_MAKE_DEFAULT_QUESTION).positiveText(StringResources.YES).negativeText(StringResources.NO)
                .onPositive(new AlarmSetCallback(mediaInfo, activity)).show();
    }
}
