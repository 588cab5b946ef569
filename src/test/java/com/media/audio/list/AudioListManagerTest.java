/*
 * Robolectric tests of how AudioListManager turns a picked Uri into MediaInfo and reads store
 * rows. setUp gives the singleton manager the application's content resolver, so the rows a test
 * scans or inserts are the ones the manager queries. Tone files come from the host ffmpeg binary,
 * run as a child process.
 */
package com.media.audio.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioListManagerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private AudioListManager list;

    @Before
    public void setUp() {
        Host.register();
        list = AudioListManager.getInstance();
        list.contentResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void picksAContentUriOrAFilePath() throws Exception {
        File scanned = tone("picked.mp3");
        Uri uri = Host.scan(scanned);
        File unscanned = tone("loose.mp3");

        // A content Uri and a file Uri for the same scanned file must both resolve to its store
        // row: canonical path, store Uri and a duration of 2000 within 100.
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
        // A file with no store row is expected to get a negative media id.
        assertTrue(loose.mediaId < 0);
    }

    @Test
    public void keepsSizesPastTwoGigabytes() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, new File(dir.getRoot(), "long.mp3").getPath());
        values.put(MediaStore.Audio.Media.TITLE, "Long");
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        // 3000000000 is above Integer.MAX_VALUE (2147483647). Read as an int it would wrap to
        // -1294967296, which the assertion below would catch.
        values.put(MediaStore.Audio.Media.SIZE, 3000000000L);
        list.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        list.filterId = -1;
        list.setMediaType(1);
        // Index 0 is expected to be the one inserted row.
        assertEquals(3000000000L, list.getMediaInfoAt(0).size);
    }

    private File tone(String name) throws Exception {
        File file = new File(dir.getRoot(), name);
        // -v error limits output to errors, -y overwrites, and inheritIO sends ffmpeg's messages
        // to the test output.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=2", file.getPath()).inheritIO().start();
        // A non-zero exit code fails the test before a missing or broken file is used.
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }
}
