/*
 * Queries the media store once in onCreate for albums: either all albums on external storage, or
 * only the albums of the artist id taken from the intent. Results are sorted by album name and
 * bound to the list, with album and artist as the two text lines. The cursor is kept in a field so
 * onDestroy can close it. Without storage permission the cursor stays null and the list shows
 * nothing. Taps go to AlbumItemClickListener, the drawer marks entry 3 as current, and back first
 * closes an open drawer.
 */
package com.taldanor;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.media.common.util.Logger;
import com.media.common.util.PermissionUtils;
import com.mikepenz.materialdrawer.Drawer;
import com.taldanor.drawer.ActivityUtils;
import com.taldanor.drawer.DrawerFactory;

/**
 * Album list of the device's audio, of one artist when started with the extra "artist" (artist
 * id); a tapped album opens its tracks.
 */
public class AlbumBrowserActivity extends AppCompatActivity {

    /**
     * Null when the intent has no "artist" extra. Otherwise it is decimal text such as "42",
     * parsed with Long.parseLong, so a non-numeric value throws NumberFormatException.
     */
    String artistId;
    Cursor albumCursor = null;
    private Drawer drawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("AlbumBrowserActivity.onCreate");
        artistId = getIntent().getStringExtra("artist");
        setContentView(R.layout.media_browser_activity);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActivityUtils.applyToolbarStyle(this, R.string.ALBUMS);

        if (PermissionUtils.hasStoragePermission(this)) {
            // _ID is needed because CursorAdapter requires an _id column; it becomes the id passed
            // to item clicks.
            String[] columns = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST};
            albumCursor = getContentResolver().query(artistId == null ? MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Artists.Albums.getContentUri("external", Long.parseLong(artistId)),
                    columns, null, null, MediaStore.Audio.Albums.ALBUM);
        }
        ListView listView = findViewById(R.id.media_list_view);
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, albumCursor,
                new String[]{MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        listView.setOnItemClickListener(new AlbumItemClickListener(this));

        drawer = DrawerFactory.createDrawer(this, toolbar, 3);
        drawer.getDrawerLayout().setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.md_primary_dark));
    }

    @Override
    public void onDestroy() {
        if (albumCursor != null) {
            albumCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
            return;
        }
        super.onBackPressed();
    }
}
