/*
 * Tests the tag editor on a real mp3. setUp has ffmpeg write the file with tags and then adds a
 * comment frame through jaudiotagger. open scans the file into the media store and starts the
 * editor through the same call the result card uses. The tests edit fields and apply, then check
 * the file's tags, the store row and the activity result; they also break the file to see a
 * failure, and rebuild the editor from saved state alone.
 */
package com.taldanor.videokit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.media.audio.info.MediaInfo;
import com.media.audio.list.AudioListManager;
import com.taldanor.R;
import com.taldanor.drawer.ActivityUtils;
import com.taldanor.host.Host;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The tag editor as the result card opens it, on a tagged mp3 the test makes. */
@RunWith(RobolectricTestRunner.class)
public class AudioTagsEditorActivityTest {

    /**
     * Editor fields in the same order as KEYS: index i of one names the tag the other shows, and
     * shown returns values in this order.
     */
    private static final int[] FIELDS = {R.id.titleEditText, R.id.artistEditText, R.id.albumEditText,
            R.id.genreEditText, R.id.yearEditText, R.id.trackNoEditText, R.id.discNoEditText,
            R.id.composerEditText, R.id.commentEditText};
    /**
     * FIELDS and KEYS must keep the same length and order, since the check loops index both with
     * one counter.
     */
    private static final FieldKey[] KEYS = {FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.GENRE,
            FieldKey.YEAR, FieldKey.TRACK, FieldKey.DISC_NO, FieldKey.COMPOSER, FieldKey.COMMENT};

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private Application app;
    private File file;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.register();
        // Granted before any test, so access to the file is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        file = new File(dir.getRoot(), "song.mp3");
        // The values ffmpeg writes here are the first eight the first test expects to see shown,
        // in FIELDS order.
        Host.ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "-metadata", "title=Song", "-metadata", "artist=Amy",
                "-metadata", "album=Blue", "-metadata", "genre=Jazz", "-metadata", "date=1999", "-metadata", "track=3",
                "-metadata", "disc=1", "-metadata", "composer=Carl", file.getPath());
        // ffmpeg keeps a comment in a user text frame; the comment frame is jaudiotagger's.
        org.jaudiotagger.audio.AudioFile tagged = AudioFileIO.read(file);
        tagged.getTag().setField(FieldKey.COMMENT, "Old");
        // commit writes the changed tag back into song.mp3 itself.
        tagged.commit();
    }

    /** The editor as the result card's tags button starts it (request 0) on the scanned file. */
    private ActivityController<AudioTagsEditorActivity> open() {
        // Host.scan gives the file's store row, which getMediaInfoFromUri turns into the MediaInfo
        // the editor is started with.
        MediaInfo track = AudioListManager.getInstance().getMediaInfoFromUri(Host.scan(file), app);
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 0; the editor is then built from the intent the card started, as the system
        // would build it.
        ActivityUtils.startAudioTagsEditor(card, track, 0);
        return Robolectric.buildActivity(AudioTagsEditorActivity.class, shadowOf(card).getNextStartedActivity()).setup();
    }

    private static String[] shown(Activity editor) {
        // One string per field, in FIELDS order, so the result compares directly with an expected
        // array.
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = ((EditText) editor.findViewById(FIELDS[i])).getText().toString();
        }
        return values;
    }

    private static void apply(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.option_apply_action);
    }

    @Test
    public void editsGoToTheFileAndTheStoreRow() throws Exception {
        AudioTagsEditorActivity editor = open().get();
        // The shown values come from the file's tags, the comment included, before any edit.
        assertArrayEquals(new String[] {"Song", "Amy", "Blue", "Jazz", "1999", "3", "1", "Carl", "Old"}, shown(editor));

        String[] edited = {"Tune", "Bob", "Red", "Rock", "2001", "5", "2", "Dora", "New"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) editor.findViewById(FIELDS[i])).setText(edited[i]);
        }
        apply(editor);

        // RESULT_OK carries the store row of the edited file as the result's data.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Uri row = shadowOf(editor).getResultIntent().getData();
        assertTrue(editor.isFinishing());
        Tag tag = AudioFileIO.read(file).getTag();
        for (int i = 0; i < KEYS.length; i++) {
            // All nine edits must be in the file, genre, disc and comment included.
            assertEquals(edited[i], tag.getFirst(KEYS[i]));
        }
        // Only six columns are read from the row; genre, disc and comment are checked in the file
        // above.
        try (Cursor c = app.getContentResolver().query(row, new String[] {MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.COMPOSER}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertArrayEquals(new String[] {"Tune", "Bob", "Red", "2001", "5", "Dora"},
                    new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)});
        }
    }

    @Test
    public void aFileWithoutTagsGetsTheEditedOnes() throws Exception {
        // Rewrites song.mp3 with no ID3v2 tag, so the editor has to create a tag, not change one.
        Host.ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "-id3v2_version", "0", file.getPath());
        AudioTagsEditorActivity editor = open().get();
        ((EditText) editor.findViewById(R.id.titleEditText)).setText("Tune");
        apply(editor);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Tune", AudioFileIO.read(file).getTag().getFirst(FieldKey.TITLE));
    }

    @Test
    public void failedWriteIsReportedAsFailure() throws Exception {
        AudioTagsEditorActivity editor = open().get();
        // Deleted after the editor has loaded the tags, so only the write on apply fails.
        assertTrue(file.delete());
        apply(editor);
        // A failed write gives RESULT_CANCELED and an error dialog, and the editor still finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savedStateReopensTheSameFile() throws Exception {
        Bundle state = new Bundle();
        // State is saved from a fully set-up editor on the scanned file.
        open().saveInstanceState(state);
        // An empty intent, so only the saved state can tell the new editor which file to open.
        AudioTagsEditorActivity restored = Robolectric.buildActivity(AudioTagsEditorActivity.class, new Intent()).setup(state).get();
        // Not finishing shows it found the file again, and the title field holds its tag.
        assertFalse(restored.isFinishing());
        assertEquals("Song", shown(restored)[0]);
    }
}
