/*
 * Both callbacks default to doing nothing, so a host overrides only the name it uses.
 */
package com.media.audio.fragment;

import com.media.audio.info.Selection;

/**
 * The host of the audio fragments, told when the tracks of a selection have been deleted. The
 * runner names the callback onAudioDeletionCompleted, the track list onDeletionCompleted; the
 * fragments call onAudioDeletionCompleted, which hands on to onDeletionCompleted.
 */
public interface AudioFragmentListener {

    default void onAudioDeletionCompleted(Selection selection) {
        onDeletionCompleted(selection);
    }

    /**
     * Empty by default, so a host that overrides neither name ignores deletions.
     */
    default void onDeletionCompleted(Selection selection) {
    }
}
