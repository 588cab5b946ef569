package com.media.audio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.audio.info.MediaInfo;
import com.media.audio.info.Selection;
import com.media.audio.list.AudioListManager;
import com.taldanor.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioDeletionConfirmationDialogFragmentTest {

    /** A host spelling the callback as the track list does. */
    public static class HostActivity extends FragmentActivity implements AudioFragmentListener {
        Selection deleted;

        @Override
        public void onDeletionCompleted(Selection selection) {
            deleted = selection;
        }
    }

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void deletesTheFileAndRowThenCallsTheHost() throws Exception {
        Host.register();
        File mp3 = new File(dir.getRoot(), "doomed.mp3");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=1", mp3.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        Uri uri = Host.scan(mp3);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AudioListManager.getInstance().contentResolver = host.getContentResolver();
        MediaInfo item = AudioListManager.getInstance().getMediaInfoFromUri(uri, host);

        AudioDeletionConfirmationDialogFragment.newInstance(new Selection(item)).showDialog(host);
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertFalse(mp3.exists());
        try (Cursor row = host.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(0, row.getCount());
        }
        assertTrue(host.deleted.items.contains(item));
    }
}
