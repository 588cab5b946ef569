/*
 * Fills Robolectric's media store with four tracks, then walks the screens a user reaches from the
 * track list's drawer: the album list, the artist list, one artist's albums and one album's
 * tracks. Each step checks the names read from the adapter's cursor and, at the end, the track
 * count AudioListManager holds.
 */
package com.taldanor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import com.media.audio.list.AudioListManager;
import com.mikepenz.materialdrawer.Drawer;
import com.taldanor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Albums and artists from the drawer, down to the track list of one album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumBrowserActivityTest {

    @Before
    public void setUp() {
        Host.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Amy has Blue (One, Two) and Red (Three); Bob has Red (Four), so two albums share the
        // name Red.
        track("One", "Amy", "Blue");
        track("Two", "Amy", "Blue");
        track("Three", "Amy", "Red");
        track("Four", "Bob", "Red");
    }

    /**
     * Inserts a music row whose path under /sdcard/Music is made up; no file is written.
     */
    private static void track(String title, String artist, String album) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.ALBUM, album);
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Opens the drawer entry on the track list, as the user's tap does, and returns the screen it starts. */
    public static Intent openFromDrawer(int identifier) throws Exception {
        // The drawer belongs to TrackBrowserActivity, so a track list with MEDIA_FILTER 0 is built
        // first; its drawer field is read by reflection, and setSelection with true fires the
        // selection listener as a tap would. The result is the next intent the track list started,
        // or null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackBrowserActivity.class);
        intent.putExtra("MEDIA_FILTER", 0);
        TrackBrowserActivity tracks = Robolectric.buildActivity(TrackBrowserActivity.class, intent).setup().get();
        Field field = TrackBrowserActivity.class.getDeclaredField("drawer");
        field.setAccessible(true);
        ((Drawer) field.get(tracks)).setSelection(identifier, true);
        return shadowOf(tracks).getNextStartedActivity();
    }

    private static String[] rows(ListView list, String column) {
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            names[i] = row.getString(row.getColumnIndexOrThrow(column));
        }
        return names;
    }

    private static <T extends Activity> T follow(Class<T> type, Intent intent) {
        // Checks the intent's target before building it, so a wrong screen fails here; a null
        // intent, when nothing was started, ends in a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void albumTapOpensItsTracks() throws Exception {
        AlbumBrowserActivity albums = follow(AlbumBrowserActivity.class, openFromDrawer(3));
        ListView list = albums.findViewById(R.id.media_list_view);
        // Red is listed twice, one row per artist.
        assertEquals("[Blue, Red, Red]", java.util.Arrays.toString(rows(list, MediaStore.Audio.Albums.ALBUM)));

        // A click at position 0, the Blue row, with the adapter's id for it and no view.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        TrackBrowserActivity tracks = follow(TrackBrowserActivity.class, shadowOf(albums).getNextStartedActivity());
        assertEquals("Blue", tracks.getSupportActionBar().getTitle().toString());
        // Blue's two tracks, One and Two.
        assertEquals(2, AudioListManager.getInstance().getCount());
    }

    @Test
    public void artistTapOpensItsAlbums() throws Exception {
        ArtistAlbumBrowserActivity artists = follow(ArtistAlbumBrowserActivity.class, openFromDrawer(4));
        ListView list = artists.findViewById(R.id.media_list_view);
        assertEquals("[Amy, Bob]", java.util.Arrays.toString(rows(list, MediaStore.Audio.Artists.ARTIST)));

        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        AlbumBrowserActivity albums = follow(AlbumBrowserActivity.class, shadowOf(artists).getNextStartedActivity());
        ListView albumList = albums.findViewById(R.id.media_list_view);
        // Only Amy's albums: Blue and her Red.
        assertEquals("[Blue, Red]", java.util.Arrays.toString(rows(albumList, MediaStore.Audio.Albums.ALBUM)));

        // Amy's "Red" holds one of the two tracks of that name.
        albumList.performItemClick(null, 1, albumList.getAdapter().getItemId(1));
        follow(TrackBrowserActivity.class, shadowOf(albums).getNextStartedActivity());
        // Only Three, although Four is also on an album named Red.
        assertEquals(1, AudioListManager.getInstance().getCount());
    }
}
