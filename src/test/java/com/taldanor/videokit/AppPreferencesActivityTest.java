/*
 * Checks that changes made on the settings screen reach the rest of the app. Each test opens the
 * screen as the drawer does, takes its preference fragment and changes preferences through it. The
 * first test then reads the video list's order, an analytics flag and the stored crash-reporting
 * choice. The second clicks the feedback and localization entries, first with no mail app
 * installed and then with one.
 */
package com.taldanor.videokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.MediaStore;

import com.google.android.gms.analytics.a_2;
import com.media.video.list.VideoListManager;
import com.taldanor.AlbumBrowserActivityTest;
import com.taldanor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen from the drawer: its keys reach the video list, analytics and the next start. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // Registered before anything queries the media store, which video and the video list both
        // use.
        Host.register();
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, so reading the media store rows is not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Adds one row to the media store under /sdcard/Movies, with a size in bytes and a date taken,
     * the two values the sort orders use.
     */
    private void video(String name, long size, long taken) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, "/sdcard/Movies/" + name + ".mp4");
        row.put(MediaStore.Video.Media.SIZE, size);
        row.put(MediaStore.Video.Media.DATE_TAKEN, taken);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Joins the display names in list order, so the whole order can be compared as one short
     * string.
     */
    private static String order(VideoListManager videos) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < videos.getVideoCount(); i++) {
            names.append(videos.getVideoAt(i).displayName);
        }
        return names.toString();
    }

    private static SettingsFragment openSettings() throws Exception {
        // Drawer entry 6 must start the settings activity; the intent is checked before the
        // activity is built from it.
        Intent intent = AlbumBrowserActivityTest.openFromDrawer(6);
        assertEquals(AppPreferencesActivity.class.getName(), intent.getComponent().getClassName());
        AppPreferencesActivity settings = Robolectric.buildActivity(AppPreferencesActivity.class, intent).setup().get();
        // The screen's preferences live in the fragment placed in android.R.id.content; any other
        // fragment there fails the cast.
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void settingsReachTheVideoListAnalyticsAndTheNextStart() throws Exception {
        // Sizes and dates are chosen so the two orders differ: by date taken, newest first, b
        // (3000), c (2000), a (1000) gives "bca".
        video("a", 300, 1000);
        video("b", 100, 3000);
        video("c", 200, 2000);
        VideoListManager videos = VideoListManager.getInstance();
        // A plain activity is all initialize gets; it loads the rows inserted above.
        videos.initialize(Robolectric.buildActivity(Activity.class).get());
        assertEquals("bca", order(videos));

        SettingsFragment settings = openSettings();
        ((ListPreference) settings.findPreference("pref.sorting_order")).setValue("size");
        // By size, largest first, a (300), c (200), b (100) gives "acb"; setValue alone reorders
        // the list, with no dialog opened.
        assertEquals("acb", order(videos));

        ((CheckBoxPreference) settings.findPreference("pref.analytics")).setChecked(true);
        assertTrue(a_2.a(app).c);

        CheckBoxPreference crashReporting = (CheckBoxPreference) settings.findPreference("pref.crash_reporting");
        // Crash reporting is on by default, so turning it off is a real change to the stored
        // choice.
        assertTrue(crashReporting.isChecked());
        crashReporting.setChecked(false);
        // What AndroSoundApplication.onCreate hands to CrashReporter.initFabric at the next start.
        assertFalse(SettingsStore.isCrashReportingEnabled(app));
    }

    @Test
    public void feedbackAndLocalizationOpenTheMailAppOrToast() throws Exception {
        SettingsFragment settings = openSettings();
        Preference feedback = settings.findPreference("pref.feedback");
        Preference localization = settings.findPreference("pref.localization");

        // With no mail app known yet, the click is still handled (true), but it ends in a toast
        // and starts nothing.
        assertTrue(settings.onPreferenceTreeClick(settings.getPreferenceScreen(), localization));
        assertEquals("No client support this content", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings.getActivity()).getNextStartedActivity());

        // A mail app known to the package manager for SENDTO mailto:, so the same clicks now find
        // a target and start an activity.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        // Feedback and localization both send mail; only their subjects tell them apart.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), feedback);
        Intent sent = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).contains("Feedback"));
        // getNextStartedActivity removes the intent it returns, so this read sees the localization
        // mail, not the feedback one.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), localization);
        sent = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Localization : "));
    }
}
