/*
 * Exercises the result card that the runner activity shows once an ffmpeg trim finishes, using
 * Robolectric shadows for the media player, dialogs, permissions and started activities. Each test
 * first calls apply, which builds a real mp3 with the host's ffmpeg, packs a trim action into the
 * runner's extras and idles until the card's view exists; buttons are then clicked and the main
 * looper idled so posted work runs before asserting. Outcomes are read back from the media store,
 * contacts provider, RingtoneManager defaults, rating counters and billing flag, and tearDown
 * resets the purchase flag and stops the service binding and playback executor so tests stay
 * independent.
 */
package com.taldanor.videokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.BillingHelper;
import com.media.audio.info.AudioTag;
import com.media.audio.info.AudioType;
import com.media.common.action.FileProcessAction;
import com.media.common.event.RatingData;
import com.media.common.event.RatingDataManager;
import com.media.common.event.RatingState;
import com.media.common.event.RatingStateManager;
import com.media.common.ffmpeg.FFMPEGService;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.taldanor.AndroSoundApplication;
import com.taldanor.R;
import com.taldanor.drawer.ActivityUtils;
import com.taldanor.gui.RatingBarFragment;
import com.taldanor.host.Host;
import com.taldanor.host.HostPlayback;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The runner's result card after an apply of the editor (a trim of a generated mp3),
 * its rating bar and its remove-ads menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultCardTest {

    /**
     * Holds the generated input and output mp3s; each test gets a fresh folder.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private Application app;
    /**
     * Kept so tearDown can destroy the ffmpeg service after the application's manager has unbound
     * from it.
     */
    private ServiceController<FFMPEGService> service;
    /**
     * Kept so the remove-ads test can recreate the runner and then read the new instance from it.
     */
    private ActivityController<AndrovidRunnerActivity> screen;
    private AndrovidRunnerActivity runner;
    /**
     * Set by apply; later assertions check this path's file and its store row.
     */
    private File output;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.register();
        service = Host.connectFfmpegService();
        // Storage permissions are granted before any activity starts, so the runner meets no
        // storage permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // The purchase flag outlives a test, so it is reset here to keep a purchase from hiding
        // ads in later tests.
        BillingHelper.setPurchased("androsound_removeads", false);
        // The manager unbinds first, then the controller destroys the service it was bound to.
        AndroSoundApplication.getFfmpegManager().unbindService();
        service.destroy();
        HostPlayback.stopExecutor();
    }

    /** Starts the runner as the editor's apply does (typed output, a title tag) and waits for its result card. */
    private AudioResultFragment apply(int typeFlags) throws Exception {
        File input = new File(dir.getRoot(), "in.mp3");
        // Makes a 3-second 440 Hz sine input, so the trim below, from 1 s for 1.5 s, fits inside
        // it.
        Host.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=3", input.getPath());
        output = new File(dir.getRoot(), "out.mp3");
        // Registers the output path with the shadow player as 1500 ms long with no preparation
        // delay, matching the 1.5 s trim, so the card's player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(output.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        FileProcessAction trim = new FileProcessAction(180);
        trim.setCommandArgs(new String[] {"ffmpeg", "-ss", "1", "-t", "1.5", "-i", input.getPath(), "-y", output.getPath()});
        trim.setInputPath(input.getPath());
        trim.setOutputPath(output.getPath());
        AudioType type = new AudioType();
        type.flags = typeFlags;
        trim.setOutputType(type);
        AudioTag tag = new AudioTag();
        tag.title = "Trimmed";
        trim.setMetadata(tag);
        Bundle extras = new Bundle();
        // saveInstance writes the trim into the bundle that the runner reads from its intent
        // extras, the way the editor's apply hands it over.
        trim.saveInstance(extras);
        extras.putInt("HandlerId", 110);
        screen = Robolectric.buildActivity(AndrovidRunnerActivity.class, new Intent(app, AndrovidRunnerActivity.class).putExtras(extras)).setup();
        runner = screen.get();
        // Processing completes asynchronously, so the card is null at first and may then have no
        // view; waiting for both keeps the clicks that follow from hitting a null view.
        Host.idleUntil(() -> card() != null && card().getView() != null);
        return card();
    }

    private AudioResultFragment card() {
        // Null until the runner adds the card under this tag.
        return (AudioResultFragment) runner.getSupportFragmentManager().findFragmentByTag("AudioResultFragment");
    }

    private void click(int id) {
        card().getView().findViewById(id).performClick();
        // Idling the main looper runs the work a click posts, such as showing a dialog or starting
        // an activity, before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the most recent dialog; the click just before must have
     * opened a MaterialDialog, otherwise the cast fails.
     */
    private static void yes() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private int rows(Uri uri, String selection, String... args) {
        try (Cursor c = app.getContentResolver().query(uri, null, selection, args, null)) {
            // A null cursor counts as no rows.
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void resultPlaysAndIsDeleted() throws Exception {
        // apply(1) gives a type for which the contact and default-alarm buttons are hidden, as the
        // two checks below assert.
        AudioResultFragment card = apply(1);
        assertEquals("out.mp3", ((TextView) card.getView().findViewById(R.id.audio_file_name)).getText().toString());
        // Only a ringtone can go to contacts, only a notification or alarm tone be made the default one.
        assertEquals(View.GONE, card.getView().findViewById(R.id.assignToContactButton).getVisibility());
        assertEquals(View.GONE, card.getView().findViewById(R.id.setDefaultAlarmButton).getVisibility());
        // A fresh install is below the rating thresholds.
        assertNull(runner.getSupportFragmentManager().findFragmentById(R.id.rating_fragment_container));

        View player = runner.findViewById(R.id.simple_audio_controller_fragment_container);
        assertEquals(View.VISIBLE, player.getVisibility());
        player.findViewById(R.id.simple_audio_controller_start_pause_button).performClick();
        // Advances playback by 1500 ms; the clock then reads "00:01", so the 1.5 s position is
        // shown in whole seconds without rounding up.
        HostPlayback.play(1500);
        assertEquals("00:01", ((TextView) player.findViewById(R.id.time_current)).getText().toString());

        click(R.id.deleteButton);
        // Deleting goes through a confirmation dialog; once it is confirmed, the file, its store
        // row and the runner are all gone.
        yes();
        assertFalse(output.exists());
        assertEquals(0, rows(card.audioFile.uri, null));
        assertTrue(runner.isFinishing());
    }

    @Test
    public void shareTrimAndTagsOpenTheirScreensOnTheResult() throws Exception {
        AudioResultFragment card = apply(1);
        ShadowActivity shadow = shadowOf(runner);

        click(R.id.shareButton);
        // Sharing wraps an ACTION_SEND intent in a chooser, so the stream URI is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(card.audioFile.uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.ringtoneEditButton);
        ShadowActivity.IntentForResult trim = shadow.getNextStartedActivityForResult();
        assertEquals(AudioTrimActivity.class.getName(), trim.intent.getComponent().getClassName());
        // The trim intent is given to an unstarted activity only so that ActivityUtils can read
        // the selected media out of it, as the trim screen would.
        assertEquals(output.getPath(), ActivityUtils.getSelectedMedia(
                Robolectric.buildActivity(Activity.class, trim.intent).get(), null).fullPath);

        click(R.id.metadataEditButton);
        Intent tags = shadow.getNextStartedActivity();
        // The tags editor is fully set up to show that the "Trimmed" title set in apply reaches
        // its title field.
        AudioTagsEditorActivity editor = Robolectric.buildActivity(AudioTagsEditorActivity.class, tags).setup().get();
        assertEquals("Trimmed", ((TextView) editor.findViewById(R.id.titleEditText)).getText().toString());
    }

    @Test
    public void defaultTonesAgreeWithTheStore() throws Exception {
        // The three flags together make every default button available, since each one is clicked
        // below.
        AudioResultFragment card = apply(2 | 4 | 8);
        Uri uri = card.audioFile.uri;
        // Each default change asks for its own confirmation, so every click is followed by yes.
        click(R.id.setDefaultRingtoneButton);
        yes();
        click(R.id.setDefaultNotificationButton);
        yes();
        click(R.id.setDefaultAlarmButton);
        yes();
        for (int type : new int[] {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM}) {
            assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, type));
        }
        // Selecting on the output path and all three flags expects exactly one row, so a missing
        // flag or a second row for the same file fails the check.
        assertEquals(1, rows(uri, MediaStore.Audio.Media.DATA + " = ? AND is_ringtone = 1 AND is_notification = 1 AND is_alarm = 1",
                output.getPath()));
    }

    /**
     * Inserts a contact and a phone row for it; the number is "555" plus the id, e.g. id 3 gives
     * "5553", so each contact's number differs.
     */
    private long contact(String name) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, row).getLastPathSegment());
        row = new ContentValues();
        row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "555" + id);
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
        return id;
    }

    /**
     * Reads the contact's custom ringtone; null means none was assigned.
     */
    private String ringtoneOf(long contact) {
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contact),
                new String[] {ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Returns the first view showing the text; if no view shows it, get(0) throws.
     */
    private static View withText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Asks for the contacts permission (code 200); the answer is the user's. */
    private void askContacts(int answer) {
        click(R.id.assignToContactButton);
        ShadowActivity.PermissionsRequest request = shadowOf(runner).getLastRequestedPermission();
        // Only the low 16 bits are compared, since a request made from a support-library fragment
        // carries the fragment's index in the higher bits.
        assertEquals(200, request.requestCode & 0xffff);
        // The host's permission screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(runner).getNextStartedActivityForResult().intent.getAction());
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow app before delivering the result keeps later permission
            // checks in line with the answer.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, answer);
        runner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringtoneIsAssignedToThePickedContacts() throws Exception {
        long amy = contact("Amy");
        long bob = contact("Bob");
        // apply(2) gives a type whose card shows the contact button that askContacts clicks.
        AudioResultFragment card = apply(2);
        askContacts(PackageManager.PERMISSION_GRANTED);

        ShadowActivity.IntentForResult pick = shadowOf(runner).getNextStartedActivityForResult();
        assertEquals(ContactPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick.intent).setup().get();
        ((CheckBox) withText(picker, "Bob")).setChecked(true);
        withText(picker, app.getString(android.R.string.ok)).performClick();
        // The picker's result is passed back to the runner as its activity result, which then sets
        // the ringtone on the checked contacts.
        shadowOf(runner).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(card.audioFile.uri.toString(), ringtoneOf(bob));
        // Amy was left unchecked, so her ringtone stays unset.
        assertNull(ringtoneOf(amy));
    }

    @Test
    public void refusedContactsPermissionOpensNoPicker() throws Exception {
        apply(2);
        askContacts(PackageManager.PERMISSION_DENIED);
        // A denial starts no picker and leaves a dialog showing instead.
        assertNull(shadowOf(runner).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The counters as if the user had launched the app (this launch the app counted) and processed files enough times. */
    private void pastThresholds() {
        // The app counts one launch when it starts, so the counter must read 1 before it is
        // overwritten.
        assertEquals(1, RatingDataManager.readRatingData(app).launchCount);
        RatingStateManager rating = RatingStateManager.getInstance();
        // Writes the counters at exactly their minimums; commit writes synchronously, so the
        // values are in place before apply opens the runner.
        app.getSharedPreferences("apprater", 0).edit()
                .putLong(RatingData.launchCountKey, rating.minLaunches)
                .putLong(RatingData.fileProcessCountKey, rating.minEvents).commit();
    }

    private RatingBarFragment ratingBar() {
        return (RatingBarFragment) runner.getSupportFragmentManager().findFragmentById(R.id.rating_fragment_container);
    }

    private void answer(int button, int question) {
        ratingBar().getView().findViewById(button).performClick();
        // A zero question skips the text check, for answers that end the exchange instead of
        // asking another question.
        if (question != 0) {
            assertEquals(app.getString(question), ((TextView) ratingBar().getView().findViewById(R.id.rating_question_textview)).getText().toString());
        }
    }

    private RatingState storedState() {
        return RatingState.fromValue(RatingDataManager.readRatingData(app).stateValue);
    }

    @Test
    public void ratingYesLeadsToTheStore() throws Exception {
        pastThresholds();
        apply(1);
        assertEquals(View.VISIBLE, ratingBar().getView().getVisibility());
        // The first yes moves to the rating question and stores STATE_RATING_SELECTED; the second
        // opens the store listing and stores STATE_FINAL_RATING.
        answer(R.id.positive_rating_button, R.string.RATING_BAR_QUESTION_RATING);
        assertEquals(RatingState.STATE_RATING_SELECTED, storedState());
        answer(R.id.positive_rating_button, 0);
        assertEquals(Uri.parse("market://details?id=com.taldanor"), shadowOf(runner).getNextStartedActivity().getData());
        assertEquals(RatingState.STATE_FINAL_RATING, storedState());
    }

    @Test
    public void ratingNoLeadsToFeedbackMailWithTheLog() throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registers a mail app with a mailto ACTION_SENDTO filter so the feedback intent has an
        // activity to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        pastThresholds();
        apply(1);
        // A no turns the bar to the feedback question; confirming then starts the mail intent and
        // stores STATE_FINAL_FEEDBACK.
        answer(R.id.negative_rating_button, R.string.RATING_BAR_QUESTION_FEEDBACK);
        assertEquals(RatingState.STATE_FEEDBACK_SELECTED, storedState());
        answer(R.id.positive_rating_button, 0);
        Intent email = shadowOf(runner).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("AndroSound Feedback - 1.0 OS: "));
        Uri log = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log file (written in full where logcat runs, on a device).
        assertTrue(log.getLastPathSegment().matches("log_.*\\.gz") && new File(log.getPath()).exists());
        assertEquals(RatingState.STATE_FINAL_FEEDBACK, storedState());
    }

    private boolean removeAdsShown() {
        Toolbar toolbar = runner.findViewById(R.id.my_toolbar);
        // The item is looked up by id; a menu without it returns null.
        return toolbar.getMenu().findItem(R.id.option_remove_ads) != null;
    }

    @Test
    public void removeAdsGoesToBillingAndGoesOncePaid() throws Exception {
        apply(1);
        assertTrue(removeAdsShown());
        ViewGroup ads = runner.findViewById(R.id.ad_layout);
        // One child means an ad view was placed in the ad layout.
        assertEquals(1, ads.getChildCount());
        Toolbar toolbar = runner.findViewById(R.id.my_toolbar);
        // Unpaid: the app stays without premium and keeps its menu item and ads.
        toolbar.getMenu().performIdentifierAction(R.id.option_remove_ads, 0);
        assertFalse(AndroSoundApplication.getMediaManager().isPremium());
        assertTrue(removeAdsShown());
        assertEquals(1, ads.getChildCount());

        // The purchase only shows after the runner is recreated and idled, so the menu and ad
        // checks below run on the new instance.
        BillingHelper.setPurchased("androsound_removeads", true);
        screen.recreate();
        runner = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(removeAdsShown());
        assertEquals(0, ((ViewGroup) runner.findViewById(R.id.ad_layout)).getChildCount());
        // After recreation the restored card must not be added a second time, so exactly one
        // result fragment exists.
        assertEquals(1, runner.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AudioResultFragment).count());
    }
}
