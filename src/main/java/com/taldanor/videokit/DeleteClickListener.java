/*
 * Confirm button of the DeleteItems screen. It deletes every id in itemIndices from the external
 * audio table, then returns RESULT_OK to the caller.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final DeleteItems items;

    DeleteClickListener(DeleteItems items) {
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        // The deletion is confirmed: each track's media store row goes, and the media store takes
        // its file with it; then the dialog closes.
        for (int id : this.items.itemIndices) {
            // Each id is a media store row id appended to the audio URI, so 17 gives a URI ending
            // in /17; the null where arguments delete only that row.
            this.items.getContentResolver().delete(
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), null, null);
        }
        this.items.setResult(Activity.RESULT_OK);
        this.items.finish();
    }
}
