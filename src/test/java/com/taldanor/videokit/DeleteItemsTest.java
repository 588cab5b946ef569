/*
 * Drives the confirm-delete screen against Robolectric's media store. The test inserts audio rows
 * that point at real temporary files, opens the screen with their numeric ids, and then checks
 * both the store rows and the files. Delete must remove the rows and the files of the given
 * tracks, while cancel must leave a third track untouched.
 */
package com.taldanor.videokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.taldanor.R;
import com.taldanor.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The confirm-delete screen for the track ids in its extras. */
@RunWith(RobolectricTestRunner.class)
public class DeleteItemsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Inserts a media-store row whose DATA path names the given file; the returned content URI
     * ends in the new row's id.
     */
    private Uri track(File file) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.TITLE, file.getName());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Counts the rows behind a single-row URI, so 0 means the track's row is gone;
     * try-with-resources closes the cursor.
     */
    private static int count(Uri uri) {
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return row.getCount();
        }
    }

    /**
     * Each id is parsed from the URI's last segment, e.g. ".../media/7" gives 7; setup() takes the
     * activity through create, start and resume so its views exist.
     */
    private DeleteItems open(Uri... tracks) {
        int[] ids = new int[tracks.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.parseInt(tracks[i].getLastPathSegment());
        }
        // The prompt text travels in "description" and the ids in "items", so the prompt assertion
        // checks that the text is shown exactly as passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteItems.class)
                .putExtra("description", "Delete " + ids.length + " tracks?").putExtra("items", ids);
        return Robolectric.buildActivity(DeleteItems.class, intent).setup().get();
    }

    @Test
    public void deletesTheGivenTracksAndCancelOnlyCloses() throws Exception {
        Host.register();
        File a = dir.newFile("a.mp3");
        File b = dir.newFile("b.mp3");
        File c = dir.newFile("c.mp3");
        Uri first = track(a);
        Uri second = track(b);
        Uri kept = track(c);

        DeleteItems delete = open(first, second);
        assertEquals("Delete 2 tracks?", ((TextView) delete.findViewById(R.id.prompt)).getText().toString());
        delete.findViewById(R.id.delete).performClick();
        assertTrue(delete.isFinishing());
        // Summing the two counts asserts with one check that both rows are gone.
        assertEquals(0, count(first) + count(second));
        assertFalse(a.exists() || b.exists());

        // A fresh screen for the third track checks that cancel finishes without deleting the row
        // or the file.
        DeleteItems cancel = open(kept);
        cancel.findViewById(R.id.cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(1, count(kept));
        assertTrue(c.exists());
    }
}
