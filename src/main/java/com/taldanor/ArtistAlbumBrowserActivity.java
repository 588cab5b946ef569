/*
 * Queries the media store once in onCreate for all artists on external storage, sorted by name,
 * and binds the cursor to the list with the artist name and the raw album count as its two lines.
 * The cursor stays in a field so onDestroy can close it. It stays null without storage permission,
 * which leaves the list empty. Taps go to ArtistItemClickListener, the drawer marks entry 4 as
 * current, and back first closes an open drawer.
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
 * Artist list of the device's audio; a tapped artist opens the list of its albums.
 */
public class ArtistAlbumBrowserActivity extends AppCompatActivity {

    Cursor artistCursor = null;
    private Drawer drawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("ArtistAlbumBrowserActivity.onCreate");
        setContentView(R.layout.media_browser_activity);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActivityUtils.applyToolbarStyle(this, R.string.ARTISTS);

        if (PermissionUtils.hasStoragePermission(this)) {
            // _ID supplies the row id that ArtistItemClickListener receives and forwards as the
            // artist id.
            String[] columns = {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};
            artistCursor = getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Audio.Artists.ARTIST);
        }
        ListView listView = findViewById(R.id.media_list_view);
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, artistCursor,
                new String[]{MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        listView.setOnItemClickListener(new ArtistItemClickListener(this));

        // 4 is the artists entry's identifier in DrawerFactory, so tapping that entry here only
        // closes the drawer.
        drawer = DrawerFactory.createDrawer(this, toolbar, 4);
        drawer.getDrawerLayout().setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.md_primary_dark));
    }

    @Override
    public void onDestroy() {
        if (artistCursor != null) {
            artistCursor.close();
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
