/*
 * The dialog's only state is its Selection, which is stored in the fragment arguments and rebuilt
 * from them in onCreate. onCreateDialog lists the titles of the selected tracks. The positive
 * button hands off to AudioDeletionCallback, which reads the selection back through the fragment.
 * newInstance must be used so that the arguments exist before onCreate reads them.
 */
package com.media.audio.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.media.R;
import com.media.audio.info.MediaInfo;
import com.media.audio.info.Selection;
import com.media.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether the selected tracks are to be deleted. On yes it deletes each track's file and
 * media store row, then tells the host activity (an AudioFragmentListener).
 */
public final class AudioDeletionConfirmationDialogFragment extends DialogFragment {

    /**
     * Rebuilt from the arguments every time onCreate runs, so it is restored when the system
     * recreates the fragment. AudioDeletionCallback reads it through this fragment.
     */
    Selection selection = null;

    /**
     * The selection goes into the arguments bundle rather than a field, so it is still available
     * when the fragment is recreated.
     */
    public static AudioDeletionConfirmationDialogFragment newInstance(Selection selection) {
        AudioDeletionConfirmationDialogFragment fragment = new AudioDeletionConfirmationDialogFragment();
        Bundle args = new Bundle();
        selection.saveToBundle(args);
        fragment.setArguments(args);
        return fragment;
    }

    public final void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "AudioDeletionConfirmationDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back in the order Selection.saveToBundle wrote the items.
        selection = new Selection();
        Bundle args = getArguments();
        // SelectionSize and the Vid_ keys must match the names that Selection.saveToBundle writes,
        // or the dialog opens with no tracks.
        int count = args.getInt("SelectionSize");
        for (int i = 0; i < count; i++) {
            MediaInfo item = new MediaInfo();
            item.readFromBundle(args.getBundle("Vid_" + i));
            selection.toggle(item);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug("AudioDeletionConfirmationDialogFragment.onCreateDialog, tracks: " + selection.items.size());
        List<String> titles = new ArrayList<>();
        for (MediaInfo item : selection.items) {
            titles.add(item.getTitle());
        }
        // The body shows one title per line. Only the positive button has a callback attached, so
        // only it leads to deletion.
        return new MaterialDialog.Builder(getActivity()).title(R.string.DELETE)
                .content(TextUtils.join("\n", titles))
                .positiveText(R.string.DELETE).negativeText(R.string.CANCEL)
                .onPositive(new AudioDeletionCallback(this)).build();
    }
}
