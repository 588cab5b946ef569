/*
 * Set-ringtone button of the result fragment. audioFile and the activity are read at click time,
 * so the dialog uses whatever file the fragment then holds.
 */
package com.taldanor.videokit;

import android.view.View;

import com.media.audio.ringtone.RingtoneUtils;

final class SetRingtoneClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    SetRingtoneClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Shows the set-ringtone dialog for the fragment's audio file, passing null as the last
        // argument.
        RingtoneUtils.showSetRingtoneDialog(this.fragment.audioFile, this.fragment.getActivity(), null);
    }
}
