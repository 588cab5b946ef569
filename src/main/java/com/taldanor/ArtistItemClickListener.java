/*
 * Attached to the artist list, whose row ids are the artists' media store ids.
 */
package com.taldanor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the album list of the tapped artist.
 */
final class ArtistItemClickListener implements AdapterView.OnItemClickListener {
    final ArtistAlbumBrowserActivity activity;

    ArtistItemClickListener(ArtistAlbumBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setDataAndType(Uri.EMPTY, "vnd.android.cursor.dir/album");
        // id is the artist's _ID row id, sent as a decimal string (for example 42 becomes "42")
        // because AlbumBrowserActivity reads it with getStringExtra and Long.parseLong.
        intent.putExtra("artist", Long.valueOf(id).toString());
        intent.setClass(this.activity, AlbumBrowserActivity.class);
        this.activity.startActivity(intent);
    }
}
