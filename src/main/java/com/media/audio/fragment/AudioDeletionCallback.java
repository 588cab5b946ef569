/*
 * Runs when the user confirms deletion. It reads the selection that the dialog fragment rebuilt in
 * onCreate and handles each track in turn: first the media store row, then the file on disk. A
 * failure is logged and the loop moves on to the next track. After the loop, the activity that
 * hosts the fragment is notified if it implements AudioFragmentListener.
 */
package com.media.audio.fragment;

import android.content.ContentResolver;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.audio.info.MediaInfo;
import com.media.common.util.Logger;

import java.io.File;

/**
 * Yes-handler of the deletion dialog: deletes the media store row and the file of each selected
 * track, then calls the host back.
 */
final class AudioDeletionCallback implements MaterialDialog.SingleButtonCallback {
    final AudioDeletionConfirmationDialogFragment fragment;

    AudioDeletionCallback(AudioDeletionConfirmationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        FragmentActivity activity = fragment.getActivity();
        ContentResolver resolver = activity.getContentResolver();
        for (MediaInfo item : fragment.selection.items) {
            Logger.info("AudioDeletionCallback.onClick, deleting: " + item.fullPath);
            // A track known to the media store loses its row by URI; a file-only track by its path.
            if (item.uri != null && MediaStore.AUTHORITY.equals(item.uri.getAuthority())) {
                resolver.delete(item.uri, null, null);
            } else if (item.fullPath != null) {
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.DATA + "=?", new String[] {item.fullPath});
            }
            // A file that is already gone is not an error. Only a failed delete of a file that
            // still exists is logged, and the loop then continues with the next track.
            if (item.fullPath != null && new File(item.fullPath).exists() && !new File(item.fullPath).delete()) {
                Logger.error("AudioDeletionCallback.onClick, could not delete: " + item.fullPath);
            }
        }
        // The host is told even when some deletes failed. A host that does not implement the
        // listener gets no callback.
        if (activity instanceof AudioFragmentListener) {
            ((AudioFragmentListener) activity).onAudioDeletionCompleted(fragment.selection);
        }
    }
}
