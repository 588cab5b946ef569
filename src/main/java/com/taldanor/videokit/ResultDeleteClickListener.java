/*
 * Delete button of the result fragment: it only opens the confirmation dialog and deletes nothing
 * itself.
 */
package com.taldanor.videokit;

import android.view.View;

import com.media.audio.fragment.AudioDeletionConfirmationDialogFragment;
import com.media.audio.info.Selection;

final class ResultDeleteClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    ResultDeleteClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Wraps the fragment's single audio file in a new Selection and asks for confirmation
        // before deleting.
        AudioDeletionConfirmationDialogFragment.newInstance(new Selection(this.fragment.audioFile)).showDialog(this.fragment.getActivity());
    }
}
