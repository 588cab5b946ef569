/*
 * Drives the contextual action bar for the track list's selection, reading and clearing the
 * selection held by the activity's audio adapter. onCreateActionMode adds four items whose ids 1
 * to 4 the click switch matches, onPrepareActionMode titles the bar with the selection size, and
 * onDestroyActionMode resets the activity's action-mode fields. Playback and deletion act on the
 * whole selection, while sharing and contact assignment act only on its first track.
 */
package com.taldanor;

import android.content.Intent;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.media.audio.fragment.AudioDeletionConfirmationDialogFragment;
import com.media.audio.info.MediaInfo;

/**
 * Action mode of the track list while tracks are selected: play the selection in turn, share or
 * assign the first selected track to contacts, delete the selection. Closing the mode clears the
 * selection.
 */
final class ActionModeCallback implements ActionMode.Callback {
    final TrackBrowserActivity activity;

    ActionModeCallback(TrackBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // These ids must match the cases in onActionItemClicked; changing one without the other
        // leaves an item that does nothing.
        menu.add(0, 1, 0, R.string.PLAYBACK).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 2, 0, R.string.SHARE).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 3, 0, R.string.ASSIGN_TO_CONTACT).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 4, 0, R.string.DELETE).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Runs when the mode is created and whenever it is invalidated, so the title follows the
        // count, e.g. 3 for three selected tracks.
        mode.setTitle(String.valueOf(this.activity.audioAdapter.selection.items.size()));
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // first may be null when the selection is empty; share and assign then do nothing but
        // still consume the click.
        MediaInfo first = this.activity.audioAdapter.selection.first();
        switch (item.getItemId()) {
            case 1: {
                this.activity.playSelection();
            } return true;
            case 2: {
                if (first != null) {
                    this.activity.startActivity(Intent.createChooser(TrackBrowserActivity.createShareIntent(first),
                            this.activity.getString(R.string.SHARE)));
                }
            } return true;
            case 3: {
                if (first != null) {
                    this.activity.showContactPicker(first);
                }
            } return true;
            case 4: {
                AudioDeletionConfirmationDialogFragment.newInstance(this.activity.audioAdapter.selection).showDialog(this.activity);
            } return true;
        }
        // Returning false leaves unknown ids to other handlers.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.activity.actionMode = null;
        this.activity.actionModeActive = false;
        // Clearing the selection and notifying the adapter redraws every row as unselected after
        // the bar closes.
        this.activity.audioAdapter.selection.items.clear();
        this.activity.audioAdapter.notifyDataSetChanged();
    }
}
