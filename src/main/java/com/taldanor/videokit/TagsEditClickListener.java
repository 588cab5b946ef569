/*
 * Tags button of the result fragment. audioFile is read at click time, so the editor opens on the
 * file the fragment then holds.
 */
package com.taldanor.videokit;

import android.view.View;

import com.taldanor.drawer.ActivityUtils;

final class TagsEditClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    TagsEditClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Opens the tag editor for the fragment's current audio file, passing 0 as the last
        // argument.
        ActivityUtils.startAudioTagsEditor(this.fragment.getActivity(), this.fragment.audioFile, 0);
    }
}
