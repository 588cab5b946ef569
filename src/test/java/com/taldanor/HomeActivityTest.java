/*
 * Builds HomeActivity and follows what each control starts: the storage permission request and its
 * refusal, the tracks and movies buttons, the audio picker into the trim editor, the back-press
 * exit and every drawer entry. Tests that need storage grant it through grantedHome before the
 * screen is built, because the check runs while the screen is set up. Helpers reach the drawer
 * field by reflection, rebuild the MediaInfo the editor receives, make sine-wave files with ffmpeg
 * and search a view tree for shown text.
 */
package com.taldanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.audio.info.MediaInfo;
import com.media.common.ffmpeg.FFMPEGService;
import com.mikepenz.materialdrawer.Drawer;
import com.taldanor.host.Host;
import com.taldanor.videokit.AppPreferencesActivity;
import com.taldanor.videokit.AudioTrimActivity;
import com.taldanor.videokit.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** The home screen as the app starts it (the manifest's application, then HomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Same order as the results array the refusal test sends back.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the test that connects the ffmpeg service; tearDown destroys it when it is not
     * null.
     */
    private ServiceController<FFMPEGService> service;

    @Before
    public void setUp() {
        Host.register();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    private HomeActivity home() {
        // setup() runs create, start, postCreate, resume and visible in turn.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private HomeActivity grantedHome() {
        shadowOf(app).grantPermissions(STORAGE);
        return home();
    }

    @Test
    public void withoutStoragePermissionAClickOnlyAsksAndARefusalExplains() {
        HomeActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        // With no grant, building the screen has already started a permission request.
        Intent ask = shadow.getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);

        // Answers that request as the system dialog would, with both permissions denied.
        shadow.receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        // Runs posted work so the rationale is on screen before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(home.findViewById(R.id.home_main_layout),
                home.getString(com.media.R.string.PERMISSION_STORAGE_RATIONALE)));

        // Without the grant a tap only asks again: the next start is the request and nothing
        // follows it.
        home.findViewById(R.id.tracks_button).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void tracksOpensTheTrackListOfAllAudio() {
        HomeActivity home = grantedHome();
        home.findViewById(R.id.tracks_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TrackBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 and false defaults make a missing extra fail.
        assertEquals(0, intent.getIntExtra("MEDIA_FILTER", -1));
        assertTrue(intent.getBooleanExtra("INCLUDE_INTERNAL_MEDIA", false));
    }

    @Test
    public void moviesOpensTheVideoList() {
        HomeActivity home = grantedHome();
        home.findViewById(R.id.movies_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aPickedAudioOpensTheTrimEditorAfterItsInfoIsReadWhenItsDurationIsUnknown() throws Exception {
        HomeActivity home = grantedHome();
        home.findViewById(R.id.floating_browse_button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1003, chooser.requestCode);
        // The chooser wraps the GET_CONTENT intent in EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        // Clears the chooser from the queue so the next read finds the editor.
        shadowOf(home).clearNextStartedActivities();

        // A track of the media store: its duration is known, the editor opens at once.
        File stored = sine("stored.mp3", 2);
        // Host.scan enters the file in the media store and returns its row URI; the editor's
        // fullPath must be the file's path again.
        Uri row = Host.scan(stored);
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(row));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(AudioTrimActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(stored.getPath(), picked(editor).fullPath);

        // A file the store does not know: its AV info is read through the ffmpeg service first.
        service = Host.connectFfmpegService();
        File loose = sine("loose.wav", 1);
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(loose)));
        // The info is read asynchronously, so nothing has started yet; peek leaves the queue
        // untouched while idling until the editor appears.
        assertNull(shadowOf(home).peekNextStartedActivity());
        Host.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        editor = shadowOf(home).getNextStartedActivity();
        assertEquals(AudioTrimActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(loose.getPath(), picked(editor).fullPath);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndTheWindowThenCloses() {
        HomeActivity home = grantedHome();
        home.onBackPressed();
        assertEquals(home.getString(R.string.EXIT_MSG), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        home = grantedHome();
        home.onBackPressed();
        // After 2000 ms the first press no longer counts, so the second press shows another toast
        // instead of leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        int toasts = ShadowToast.shownToastCount();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        HomeActivity home = grantedHome();
        Drawer drawer = drawer(home);
        // Identifier 1, home's own entry, is selected when the screen opens.
        assertEquals(1L, drawer.getCurrentSelection());
        // Each entry: drawer identifier, expected screen, and the MEDIA_FILTER the track list must
        // get, or null for screens without one.
        Object[][] entries = {
                {2L, TrackBrowserActivity.class, 0}, {7L, TrackBrowserActivity.class, 2},
                {8L, TrackBrowserActivity.class, 4}, {9L, TrackBrowserActivity.class, 8},
                {5L, TrackBrowserActivity.class, 16}, {3L, AlbumBrowserActivity.class, null},
                {4L, ArtistAlbumBrowserActivity.class, null}, {6L, AppPreferencesActivity.class, null}};
        for (Object[] entry : entries) {
            drawer.setSelection((Long) entry[0], true);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            if (entry[2] != null) {
                assertEquals(entry[2], intent.getIntExtra("MEDIA_FILTER", -1));
                assertTrue(intent.getBooleanExtra("INCLUDE_INTERNAL_MEDIA", false));
            }
        }
        // Home's own entry opens nothing.
        drawer.setSelection(1L, true);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static Drawer drawer(HomeActivity home) {
        try {
            Field field = HomeActivity.class.getDeclaredField("drawer");
            field.setAccessible(true);
            return (Drawer) field.get(home);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so a renamed field fails the test.
            throw new AssertionError(e);
        }
    }

    private static MediaInfo picked(Intent editor) {
        MediaInfo info = new MediaInfo();
        // MediaInfo restores itself from the bundle under the "MediaInfo.m_Id" extra.
        info.readFromBundle(editor.getBundleExtra("MediaInfo.m_Id"));
        return info;
    }

    private File sine(String name, int seconds) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // ffmpeg's lavfi sine source for the given number of seconds at 440 Hz; the output format
        // follows the file extension.
        Host.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }

    private static boolean shows(View view, String text) {
        // Depth-first; a TextView with matching text counts only when isShown, that is, it and all
        // its parents are visible. contentEquals compares characters of any CharSequence, so
        // styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
