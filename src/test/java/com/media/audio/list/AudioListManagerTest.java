package com.media.audio.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.media.audio.info.MediaInfo;
import com.taldanor.host.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioListManagerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private ContentResolver resolver;
    private AudioListManager list;
    private Uri song;

    @Before
    public void setUp() {
        Host.register();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // title, artist, album, mime, flag column, size, duration, date added
        song = row(false, "Song B", "Zed", "Alpha", "audio/mpeg", MediaStore.Audio.Media.IS_MUSIC, 3000000000L, 3000, 300);
        row(false, "Ring A", "Amy", "Beta", "audio/mpeg", MediaStore.Audio.Media.IS_RINGTONE, 200, 1000, 100);
        row(false, "Note C", "Bob", "Beta", "audio/ogg", MediaStore.Audio.Media.IS_NOTIFICATION, 100, 2000, 200);
        row(false, "Alarm D", "Cid", "Beta", "audio/ogg", MediaStore.Audio.Media.IS_ALARM, 400, 500, 400);
        row(false, "Voice E", "Dan", "Rec", "audio/amr", null, 50, 4000, 50);
        row(false, "It's Voice F", "Eve", "Rec", "audio/3gpp", null, 60, 4500, 60);
        row(false, "", "Amy", "Beta", "audio/mpeg", MediaStore.Audio.Media.IS_MUSIC, 10, 10, 10);
        row(true, "Ring I", "Sys", "Sys", "audio/ogg", MediaStore.Audio.Media.IS_RINGTONE, 70, 700, 70);

        // As the track list sets the shared manager up.
        list = AudioListManager.getInstance();
        list.contentResolver = resolver;
        list.filterId = -1;
        list.artistFilter = null;
        list.albumFilter = null;
        list.titleKeyword = null;
        list.includeInternal = true;
        list.setSortOrder(MediaStore.Audio.Media.TITLE);
    }

    private Uri row(boolean internal, String title, String artist, String album, String mime, String flag,
            long size, int duration, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, new File(dir.getRoot(), title + ".x").getPath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.MIME_TYPE, mime);
        values.put(MediaStore.Audio.Media.SIZE, size);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.DATE_ADDED, dateAdded);
        if (flag != null) {
            values.put(flag, 1);
        }
        return resolver.insert(internal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(list.getMediaInfoAt(i).title);
        }
        return titles;
    }

    private List<String> byType(int mask) {
        list.setMediaType(mask);
        return titles();
    }

    private String column(Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[] {column}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void listsEachTypeBitFromBothVolumes() {
        assertEquals(Arrays.asList("Song B"), byType(1));
        assertEquals(Arrays.asList("Ring A", "Ring I"), byType(2));
        assertEquals(Arrays.asList("Note C"), byType(4));
        assertEquals(Arrays.asList("Alarm D"), byType(8));
        assertEquals(Arrays.asList("It's Voice F", "Voice E"), byType(16));
        assertEquals(Arrays.asList("Ring A", "Song B", "Ring I"), byType(3));
        assertEquals(8 - 1, byType(-1).size());

        // Each row keeps the table it came from, and sizes past 2 GB.
        list.setMediaType(2);
        MediaInfo internal = list.getMediaInfoAt(1);
        assertTrue(internal.internal);
        assertEquals(MediaStore.VOLUME_INTERNAL, internal.uri.getPathSegments().get(0));
        assertFalse(list.getMediaInfoAt(0).internal);
        list.setMediaType(1);
        assertEquals(song, list.getMediaInfoAt(0).uri);
        assertEquals(3000000000L, list.getMediaInfoAt(0).size);

        list.includeInternal = false;
        assertEquals(Arrays.asList("Ring A"), byType(2));
    }

    @Test
    public void filtersByKeywordAlbumAndArtist() {
        list.titleKeyword = "it's";
        assertEquals(Arrays.asList("It's Voice F"), byType(-1));
        list.titleKeyword = "RING";
        assertEquals(Arrays.asList("Ring A", "Ring I"), byType(-1));
        list.titleKeyword = null;

        list.albumFilter = column(song, MediaStore.Audio.Media.ALBUM_ID);
        assertEquals(Arrays.asList("Song B"), byType(-1));
        list.albumFilter = null;

        list.artistFilter = column(song, MediaStore.Audio.Media.ARTIST_ID);
        assertEquals(Arrays.asList("Song B"), byType(-1));
    }

    @Test
    public void sortsByEachOrderAndTellsListeners() {
        list.includeInternal = false;
        final int[] updates = {0};
        list.registerListener(() -> updates[0]++);
        String[][] orders = {
                {MediaStore.Audio.Media.ARTIST, "Ring A", "Note C", "Alarm D", "Voice E", "It's Voice F", "Song B"},
                {MediaStore.Audio.Media.DATE_ADDED, "Alarm D", "Song B", "Note C", "Ring A", "It's Voice F", "Voice E"},
                {MediaStore.Audio.Media.TITLE, "Alarm D", "It's Voice F", "Note C", "Ring A", "Song B", "Voice E"},
                {MediaStore.Audio.Media.SIZE, "Voice E", "It's Voice F", "Note C", "Ring A", "Alarm D", "Song B"},
                {MediaStore.Audio.Media.DURATION, "Alarm D", "Ring A", "Note C", "Song B", "Voice E", "It's Voice F"},
        };
        for (String[] order : orders) {
            list.setSortOrder(order[0]);
            list.refresh();
            assertEquals(order[0], Arrays.asList(order).subList(1, order.length), titles());
        }

        // The screens hear of each refresh on the main thread.
        assertEquals(0, updates[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(orders.length, updates[0]);
        list.listeners.clear();
    }

    @Test
    public void picksAContentUriOrAFilePath() throws Exception {
        File scanned = tone("picked.mp3");
        Uri uri = Host.scan(scanned);
        File unscanned = tone("loose.mp3");

        for (Uri picked : new Uri[] {uri, Uri.fromFile(scanned)}) {
            MediaInfo item = list.getMediaInfoFromUri(picked, RuntimeEnvironment.getApplication());
            assertEquals(scanned.getCanonicalPath(), item.fullPath);
            assertEquals(uri, item.uri);
            assertEquals(2000, item.getDuration(), 100);
        }

        // A file the media store does not know is still opened by its path.
        MediaInfo loose = list.getMediaInfoFromUri(Uri.fromFile(unscanned), RuntimeEnvironment.getApplication());
        assertEquals(unscanned.getPath(), loose.fullPath);
        assertEquals("loose.mp3", loose.title);
        assertTrue(loose.mediaId < 0);
    }

    static File tone(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=2", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    private File tone(String name) throws Exception {
        return tone(dir.getRoot(), name);
    }
}
