/*
 * Edit button of the result fragment. audioFile is read at click time, so the trim screen opens on
 * whatever file the fragment then holds.
 */
package com.taldanor.videokit;

import android.view.View;

import com.taldanor.drawer.ActivityUtils;

final class RingtoneEditClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    RingtoneEditClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Opens the trim editor on the fragment's audio file.
        ActivityUtils.startAudioTrim(this.fragment.getActivity(), this.fragment.audioFile, null);
    }
}
