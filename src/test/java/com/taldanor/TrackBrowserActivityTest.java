/*
 * Drives TrackBrowserActivity with rows written straight into Robolectric's media store and
 * contacts provider, ffmpeg-made files scanned in, and the app ops the shadows expose. open builds
 * a screen and keeps its controller and activity in screen and tba, which every view helper reads,
 * so helpers always act on the screen opened last. rows lays the RecyclerView out by hand and
 * reads the row titles, which is how listing, search, sorting and filtering are checked. Later
 * tests go through playback, the action mode, the long-press track menu, contact ringtones, pick
 * mode and the contacts permission.
 */
package com.taldanor;

import static com.taldanor.host.HostPlayback.play;
import static com.taldanor.host.HostPlayback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.audio.list.AudioListManager;
import com.media.audio.ringtone.DefaultUriCache;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.taldanor.host.Host;
import com.taldanor.host.HostPlayback;
import com.taldanor.videokit.AudioTrimActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The track list, from the screen. */
@RunWith(RobolectricTestRunner.class)
public class TrackBrowserActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private ContentResolver resolver;
    /**
     * Set by open, and reassigned by tests that recreate or restart a screen.
     */
    private ActivityController<TrackBrowserActivity> screen;
    private TrackBrowserActivity tba;

    @Before
    public void setUp() {
        Host.register();
        // DefaultUriCache is a singleton, so its ringtone and notification URIs are cleared before
        // each test; the default icons checked below depend on them.
        DefaultUriCache.getInstance().ringtoneUri = null;
        DefaultUriCache.getInstance().notificationUri = null;
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws InterruptedException {
        HostPlayback.stopExecutor();
    }

    /** A media store row; its file is created when a path is given. */
    private Uri track(boolean internal, String title, String flag, String album, File file) {
        // Without a file the path is made up under /sdcard/Music and nothing is written. A null
        // flag gives an audio/amr row with no type column set; any other flag gives audio/mpeg
        // with that column set to 1. internal picks the internal table over the external one.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, file != null ? file.getPath() : "/sdcard/Music/" + title + ".mp3");
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ALBUM, album);
        row.put(MediaStore.Audio.Media.MIME_TYPE, flag == null ? "audio/amr" : "audio/mpeg");
        // The size is the title's length, e.g. Song 4, Ringer 6, Notification 12, which the size
        // sort relies on.
        row.put(MediaStore.Audio.Media.SIZE, title.length());
        // System.nanoTime only grows within one run, so each later insert is newer for the date
        // sort.
        row.put(MediaStore.Audio.Media.DATE_ADDED, System.nanoTime());
        if (flag != null) {
            row.put(flag, 1);
        }
        return resolver.insert(internal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    private Uri track(String title, String flag) {
        // An external row with no album and no file.
        return track(false, title, flag, null, null);
    }

    /** A playable track, scanned from an ffmpeg-made file (under "ringtones" it is a ringtone). */
    private Uri playable(String folder, String name, int seconds) throws Exception {
        File folderDir = new File(dir.getRoot(), folder);
        folderDir.mkdirs();
        // The folder is made first, because the clip is written into it; Host.scan then returns
        // the new row's URI.
        return Host.scan(HostPlayback.media(RuntimeEnvironment.getApplication(), folderDir, name, seconds, false));
    }

    private static Intent list(int filter, boolean internal) {
        return new Intent(RuntimeEnvironment.getApplication(), TrackBrowserActivity.class)
                .putExtra("MEDIA_FILTER", filter).putExtra("INCLUDE_INTERNAL_MEDIA", internal);
    }

    private ActivityController<TrackBrowserActivity> open(Intent intent) {
        // setup() runs the lifecycle through to visible.
        screen = Robolectric.buildActivity(TrackBrowserActivity.class, intent).setup();
        tba = screen.get();
        return screen;
    }

    private RecyclerView laidOut() {
        // Runs pending main-thread work first so the adapter holds the latest query.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tba.findViewById(R.id.audio_list_view);
        // Measured and laid out by hand at 480 by 4000 so the children exist when read; the height
        // leaves room for every row these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Titles of the laid-out children, top to bottom; "[]" when the list is empty.
     */
    private String rows() {
        RecyclerView list = laidOut();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.line1)).getText().toString());
        }
        return titles.toString();
    }

    private View row(int position) {
        // A child index, which matches the list position here because no test scrolls before
        // reading rows.
        return laidOut().getChildAt(position);
    }

    private View icon(int position) {
        return row(position).findViewById(R.id.audio_list_item_icon);
    }

    private String title() {
        return tba.getSupportActionBar().getTitle().toString();
    }

    private Menu menu() {
        return ((Toolbar) tba.findViewById(R.id.my_toolbar)).getMenu();
    }

    /** Long-presses the row's icon and picks the entry of that name from its menu. */
    private void trackMenu(int position, int entry) {
        // The long press opens a framework AlertDialog whose items are MenuItems; the first with
        // the entry's title is clicked, and an absent entry fails the test.
        icon(position).performLongClick();
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().equals(tba.getString(entry))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + tba.getString(entry));
    }

    private String column(Uri uri, String column) {
        // One-column query; null when the row is gone, which is how deletions are checked.
        // try-with-resources closes the cursor.
        try (Cursor row = resolver.query(uri, new String[] {column}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    private Intent shared() {
        // Shares go through a chooser; the intent inside it is returned.
        Intent chooser = shadowOf(tba).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void confirmDeletion() {
        // The confirmation dialog appears only after posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The length the mini player shows, or null without a player. */
    private String playing() {
        // The time text exists only while the mini player is attached.
        TextView length = tba.findViewById(R.id.time);
        return length == null ? null : length.getText().toString();
    }

    @Test
    public void listsByTypeWithInternalMediaOrByAlbumAndKeepsItsFilter() {
        // Song is music; Ring an external ringtone on album Red; System ring an internal ringtone;
        // Memo has no type flag and is also on Red.
        track("Song", MediaStore.Audio.Media.IS_MUSIC);
        Uri ring = track(false, "Ring", MediaStore.Audio.Media.IS_RINGTONE, "Red", null);
        track(true, "System ring", MediaStore.Audio.Media.IS_RINGTONE, "Sys", null);
        track(false, "Memo", null, "Red", null);

        // The first query already has this screen's type.
        screen = Robolectric.buildActivity(TrackBrowserActivity.class, list(2, true)).create();
        // Only create has run, yet the shared list already holds the two ringtones, so the first
        // query used this intent's filter and internal flag.
        assertEquals(2, AudioListManager.getInstance().getCount());
        tba = screen.start().postCreate(null).resume().visible().get();
        assertEquals("[Ring, System ring]", rows());
        assertEquals("Ringtones", title());
        // recreate keeps the intent, so list and title survive.
        screen.recreate();
        tba = screen.get();
        assertEquals("[Ring, System ring]", rows());
        assertEquals("Ringtones", title());

        open(list(16, true));
        // Filter 16 lists only Memo, the row with no type flag, under the title Music.
        assertEquals("[Memo]", rows());
        assertEquals("Music", title());
        open(list(2, false));
        // Without internal media the internal System ring is gone.
        assertEquals("[Ring]", rows());

        // An album's list, and another list opened over it: back on it, its own filter again.
        ActivityController<TrackBrowserActivity> album = open(new Intent(RuntimeEnvironment.getApplication(),
                TrackBrowserActivity.class).putExtra("album", column(ring, MediaStore.Audio.Media.ALBUM_ID))
                .putExtra("albumName", "Red"));
        // The album extra is Ring's ALBUM_ID, which Memo shares, so both Red rows are listed.
        assertEquals("[Memo, Ring]", rows());
        assertEquals("Red", title());
        album.pause().stop();
        // Another list is opened and stopped while the album screen is stopped; restarting the
        // album screen must query for its own album again, not for the list opened last.
        open(list(0, true)).pause().stop();
        tba = album.restart().resume().get();
        assertEquals("[Memo, Ring]", rows());
    }

    @Test
    public void searchesFiltersByTypeAndSorts() {
        // Sizes follow the titles' lengths.
        track("Ringer", MediaStore.Audio.Media.IS_RINGTONE);
        track("Notification", MediaStore.Audio.Media.IS_NOTIFICATION);
        track("Song", MediaStore.Audio.Media.IS_MUSIC);
        open(list(0, false));
        // The default order is newest first: Song was inserted last, Ringer first.
        assertEquals("[Song, Notification, Ringer]", rows());

        SearchView search = (SearchView) menu().findItem(R.id.option_search).getActionView();
        search.setQuery("ing", false);
        // Only Ringer contains "ing".
        assertEquals("[Ringer]", rows());
        search.setQuery("", false);
        assertEquals("[Song, Notification, Ringer]", rows());

        menu().performIdentifierAction(R.id.sort_by_title, 0);
        assertEquals("[Notification, Ringer, Song]", rows());
        menu().performIdentifierAction(R.id.sort_by_size, 0);
        // Size ascending: 4, 6, 12.
        assertEquals("[Song, Ringer, Notification]", rows());

        // Ringtones and notification tones checked; the choice holds on the next resume.
        menu().performIdentifierAction(R.id.option_filter, 0);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positions 1 and 2 of the filter dialog are checked, then confirmed.
        filter.getListView().performItemClick(null, 1, 1);
        filter.getListView().performItemClick(null, 2, 2);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ringer before Notification because the size sort still holds.
        assertEquals("[Ringer, Notification]", rows());
        screen.pause().resume();
        assertEquals("[Ringer, Notification]", rows());
        menu().performIdentifierAction(R.id.sort_by_date, 0);
        // Newest first: Notification was inserted after Ringer.
        assertEquals("[Notification, Ringer]", rows());
    }

    @Test
    public void aScrollToATrackPutsItAtTheTop() {
        // Forty music rows, T00 to T39, more than fit on screen.
        for (int i = 0; i < 40; i++) {
            track(String.format("T%02d", i), MediaStore.Audio.Media.IS_MUSIC);
        }
        open(list(0, false));
        // Lets the first query finish before scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tba.findViewById(R.id.audio_list_view);
        list.smoothScrollToPosition(20);
        // The smooth scroll runs on the main looper, so three seconds of idling let it finish; a
        // first visible position of 20 shows the target ends at the top, not merely in view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(20, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aRecordingOpensInTheTrimEditor() {
        open(list(0, false));
        menu().performIdentifierAction(R.id.option_record_new_audio, 0);
        // The recorder is started for result, so the same start is read twice: as a plain start
        // for its action and as a for-result start for its request code.
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, shadowOf(tba).getNextStartedActivity().getAction());
        ShadowActivity.IntentForResult recorder = shadowOf(tba).getNextStartedActivityForResult();
        assertEquals(1002, recorder.requestCode);
        // A recorder that returns no data opens nothing.
        shadowOf(tba).receiveResult(recorder.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(tba).getNextStartedActivity());

        // A recorded row with no type flag; its URI comes back as the result data.
        Uri recording = track("Recording", null);
        shadowOf(tba).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().setData(recording));
        Intent editor = shadowOf(tba).getNextStartedActivity();
        assertEquals(AudioTrimActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the title through the MediaInfo bundle.
        assertEquals("Recording", editor.getBundleExtra("MediaInfo.m_Id").getString("MediaInfo.m_Title"));
    }

    @Test
    public void aRescanAndTheScannerBroadcastsReloadTheList() throws Exception {
        open(list(0, false));
        assertEquals("[]", rows());
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // A file in external storage's Music folder that is not in the store yet.
        Host.ffmpeg("-f", "lavfi", "-i", "sine=duration=1", new File(music, "Found.mp3").getPath());
        menu().performIdentifierAction(R.id.option_refresh, 0);
        // The rescan finishes asynchronously, so the test idles until one row is there.
        Host.idleUntil(() -> AudioListManager.getInstance().getCount() == 1);
        assertEquals("[Found]", rows());

        track("Scanned", MediaStore.Audio.Media.IS_MUSIC);
        // The row is inserted directly; the scanner-finished broadcast makes the screen query
        // again, and Scanned comes first as the newer row.
        tba.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(music)));
        assertEquals("[Scanned, Found]", rows());

        Intent finished = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(music));
        // The receiver is registered while the screen lives and unregistered when it is destroyed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(finished));
        screen.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(finished));
    }

    @Test
    public void rowTapOpensTheEditorIconPlaysAndStopsSelectionTapTogglesOnce() throws Exception {
        // One lasts 2 s and Two 1 s.
        playable("music", "One.m4a", 2);
        playable("music", "Two.m4a", 1);
        open(list(0, false));
        menu().performIdentifierAction(R.id.sort_by_title, 0);
        assertEquals("[One, Two]", rows());

        // A tap on the row body opens the trim editor; the icon, below, plays instead.
        row(0).performClick();
        Intent editor = shadowOf(tba).getNextStartedActivity();
        assertEquals(AudioTrimActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("One", editor.getBundleExtra("MediaInfo.m_Id").getString("MediaInfo.m_Title"));

        View player = tba.findViewById(R.id.simple_audio_controller_fragment_container);
        icon(0).performClick();
        // Once One plays, the mini player shows its length, 00:02.
        waitFor(() -> "00:02".equals(playing()));
        assertEquals(View.VISIBLE, player.getVisibility());
        icon(0).performClick();
        // Runs posted work so the player is hidden before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.getVisibility());

        // A long press starts the action mode with row 0 selected.
        row(0).performLongClick();
        assertTrue(tba.actionModeActive);
        row(1).performClick();
        // In action mode taps toggle selection instead of opening the editor; emptying the
        // selection ends the mode.
        assertEquals(2, tba.audioAdapter.selection.items.size());
        row(1).performClick();
        assertEquals(1, tba.audioAdapter.selection.items.size());
        row(0).performClick();
        assertTrue(tba.audioAdapter.selection.isEmpty());
        assertNull(tba.actionMode);
        // None of the selection taps started a screen.
        assertNull(shadowOf(tba).getNextStartedActivity());
    }

    @Test
    public void theActionModeSharesPlaysTheSelectionInTurnAndDeletes() throws Exception {
        // One 1 s, Two 2 s, Three 1 s; the title sort lists them One, Three, Two.
        Uri one = playable("music", "One.m4a", 1);
        playable("music", "Two.m4a", 2);
        playable("music", "Three.m4a", 1);
        open(list(0, false));
        menu().performIdentifierAction(R.id.sort_by_title, 0);
        assertEquals("[One, Three, Two]", rows());

        row(0).performLongClick();
        // Selects One and Two.
        row(2).performClick();
        // Mode item 2 shares; the stream is One's row.
        tba.actionMode.getMenu().performIdentifierAction(2, 0);
        assertEquals(one, shared().getParcelableExtra(Intent.EXTRA_STREAM));

        // One, then Two; after the last the mode ends and the player goes.
        tba.actionMode.getMenu().performIdentifierAction(1, 0);
        // Mode item 1 plays the selection in turn, first One, length 00:01.
        waitFor(() -> "00:01".equals(playing()));
        // 1500 ms outlasts One's second, so Two follows with 00:02; 2500 ms then outlasts Two.
        play(1500);
        waitFor(() -> "00:02".equals(playing()));
        play(2500);
        waitFor(() -> tba.actionMode == null);
        assertEquals(View.GONE, tba.findViewById(R.id.simple_audio_controller_fragment_container).getVisibility());

        row(0).performLongClick();
        row(1).performClick();
        // The path is read before deletion, since the row goes with the file.
        String path = column(one, MediaStore.Audio.Media.DATA);
        // Mode item 4 deletes the selected One and Three after confirmation.
        tba.actionMode.getMenu().performIdentifierAction(4, 0);
        confirmDeletion();
        assertFalse(new File(path).exists());
        assertNull(column(one, MediaStore.Audio.Media.DATA));
        assertEquals("[Two]", rows());
        assertNull(tba.actionMode);
    }

    /** The user's WRITE_SETTINGS grant (the settings screen's switch). */
    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid and package; the track menu then
        // treats MODE_ERRORED as refused and MODE_ALLOWED as granted.
        shadowOf(tba.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), tba.getPackageName(), mode);
    }

    @Test
    public void theTrackMenuRenamesMakesDefaultSharesAndDeletes() throws Exception {
        // newFile creates empty files, so deletion can be checked on disk.
        Uri ring = track(false, "Ring", MediaStore.Audio.Media.IS_RINGTONE, null, dir.newFile("ring.mp3"));
        Uri chime = track(true, "System ring", MediaStore.Audio.Media.IS_RINGTONE, null, dir.newFile("sys.ogg"));
        open(list(2, true));
        assertEquals("[Ring, System ring]", rows());

        // A rename left with back; then an internal track is renamed in the internal table.
        trackMenu(0, R.string.RENAME);
        // Cancelled as back would; no rename follows.
        ShadowDialog.getLatestDialog().cancel();
        trackMenu(1, R.string.RENAME);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView name = rename.findViewById(R.id.video_rename_edit);
        // The field starts with the current title.
        assertEquals("System ring", name.getText().toString());
        name.setText("Chime");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new title reaches the internal table's row and the list.
        assertEquals("Chime", column(chime, MediaStore.Audio.Media.TITLE));
        assertEquals("[Ring, Chime]", rows());

        // Without the settings grant, the grant is asked for.
        writeSettings(AppOpsManager.MODE_ERRORED);
        trackMenu(0, R.string.make_default_ringtone);
        // Without the grant, making a default only starts the settings screen for it.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(tba).getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        trackMenu(0, R.string.make_default_ringtone);
        // With the grant, the default ringtone becomes Ring's row, and that row shows the icon.
        assertEquals(ring, RingtoneManager.getActualDefaultRingtoneUri(tba, RingtoneManager.TYPE_RINGTONE));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.default_ringtone_icon).getVisibility());
        trackMenu(1, R.string.make_default_ringtone);
        // Making Chime the default moves the icon, so one row shows it at a time.
        assertEquals(View.GONE, row(0).findViewById(R.id.default_ringtone_icon).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.default_ringtone_icon).getVisibility());

        trackMenu(0, R.string.SHARE);
        assertEquals(ring, shared().getParcelableExtra(Intent.EXTRA_STREAM));

        trackMenu(0, R.string.DELETE);
        confirmDeletion();
        // Deletion removes the file in the temporary folder as well as the row.
        assertFalse(new File(dir.getRoot(), "ring.mp3").exists());
        assertEquals("[Chime]", rows());

        // The notification list makes a track that also rings its default notification.
        ContentValues both = new ContentValues();
        both.put(MediaStore.Audio.Media.IS_NOTIFICATION, 1);
        // Chime becomes a notification as well as a ringtone.
        resolver.update(chime, both, null, null);
        track("Note", MediaStore.Audio.Media.IS_NOTIFICATION);
        // Filter 4 lists Note first, as the newer row, then Chime.
        open(list(4, true));
        trackMenu(0, R.string.make_default_notification);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.default_notification_icon).getVisibility());
        // Chime as default notification moves the icon off Note; Chime stays the default ringtone
        // from before.
        trackMenu(1, R.string.make_default_notification);
        assertEquals(View.GONE, row(0).findViewById(R.id.default_notification_icon).getVisibility());
        assertEquals(chime, RingtoneManager.getActualDefaultRingtoneUri(tba, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(chime, RingtoneManager.getActualDefaultRingtoneUri(tba, RingtoneManager.TYPE_RINGTONE));
    }

    private long contact(String name, Uri ringtone) {
        // Inserts a contact with a display name and a custom ringtone string or null, then a phone
        // row linked by the new id, taken from the last segment of the inserted URI.
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        row.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtone == null ? null : ringtone.toString());
        long id = Long.parseLong(resolver.insert(ContactsContract.Contacts.CONTENT_URI, row).getLastPathSegment());
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "555-" + id);
        resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        return id;
    }

    private String ringtoneOf(long contact) {
        // The contact's CUSTOM_RINGTONE, or null when the contact is gone.
        return column(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact)),
                ContactsContract.Contacts.CUSTOM_RINGTONE);
    }

    private static View find(View view, String text) {
        // Depth-first, the first TextView with exactly this text, or null; buttons are TextViews,
        // so the OK button is found too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void assignsToContactsAndRemovesAllCustomRingtones() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Uri ring = track("Ring", MediaStore.Audio.Media.IS_RINGTONE);
        Uri other = track("Other", MediaStore.Audio.Media.IS_RINGTONE);
        // Ann already rings with Ring, Bob has no ringtone, Cy has Other.
        long ann = contact("Ann", ring);
        long bob = contact("Bob", null);
        long cy = contact("Cy", other);
        open(list(2, false));
        // Other is newer, so first; Ring is row 1.
        assertEquals("[Other, Ring]", rows());

        row(1).performLongClick();
        // Mode item 3 starts the contact picker for result.
        tba.actionMode.getMenu().performIdentifierAction(3, 0);
        ShadowActivity.IntentForResult pick = shadowOf(tba).getNextStartedActivityForResult();
        assertEquals(99, pick.requestCode);
        // The picker is built from the intent the screen started, driven by taps and OK, and its
        // result is fed back to the screen.
        Activity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick.intent).setup().get();
        View root = picker.findViewById(android.R.id.content);
        find(root, "Ann").performClick();
        find(root, "Bob").performClick();
        find(root, picker.getString(android.R.string.ok)).performClick();
        shadowOf(tba).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Picking a contact that already rings with this track clears it to an empty string; Bob
        // gets Ring; Cy, not picked, keeps Other.
        assertEquals("", ringtoneOf(ann));
        assertEquals(ring.toString(), ringtoneOf(bob));
        assertEquals(other.toString(), ringtoneOf(cy));

        // Clears every contact's custom ringtone to an empty string.
        menu().performIdentifierAction(R.id.option_remove_all_custom_ringtones, 0);
        assertEquals("", ringtoneOf(bob));
        assertEquals("", ringtoneOf(cy));
    }

    @Test
    public void pickModeReturnsTheTappedTrack() {
        Uri song = track("Song", MediaStore.Audio.Media.IS_MUSIC);
        // A pick intent with no filter extras.
        open(new Intent(Intent.ACTION_PICK).setClass(RuntimeEnvironment.getApplication(), TrackBrowserActivity.class));
        row(0).performClick();
        // A tap finishes the screen with RESULT_OK and the row's URI as data.
        assertTrue(tba.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tba).getResultCode());
        assertEquals(song, shadowOf(tba).getResultIntent().getData());
    }

    @Test
    public void withoutExtrasAllIsListedAndARefusedContactsGrantShowsTheRationale() {
        track("Song", MediaStore.Audio.Media.IS_MUSIC);
        track("Ring", MediaStore.Audio.Media.IS_RINGTONE);
        open(new Intent(RuntimeEnvironment.getApplication(), TrackBrowserActivity.class));
        // Ring first as the newer row.
        assertEquals("[Ring, Song]", rows());
        assertEquals("Music", title());

        row(0).performLongClick();
        // Without the contacts grant, mode item 3 asks for it instead of starting the picker.
        tba.actionMode.getMenu().performIdentifierAction(3, 0);
        assertEquals(200, shadowOf(tba).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(tba).getNextStartedActivity().getAction());
        String[] contacts = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        // Called directly with both permissions denied, not through a result.
        tba.onRequestPermissionsResult(200, contacts,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tba.getString(R.string.CONTACTS_PERMISSION_RATIONALE),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());

        // Granted once the selection is gone: no picker for no track.
        tba.actionMode.finish();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(contacts);
        tba.onRequestPermissionsResult(200, contacts,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With no selection left, the grant starts no picker.
        assertNull(shadowOf(tba).getNextStartedActivity());
    }
}
