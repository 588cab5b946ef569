package com.media.audio.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.audio.info.MediaInfo;
import com.media.audio.list.AudioListManager;
import com.taldanor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RingtoneUtilsTest {

    private Activity activity;
    private AudioListManager list;

    @Before
    public void setUp() {
        Host.register();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentResolver resolver = activity.getContentResolver();
        for (String title : new String[] {"Tone A", "Tone B"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, "/sdcard/" + title + ".mp3");
            values.put(MediaStore.Audio.Media.TITLE, title);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        list = AudioListManager.getInstance();
        list.contentResolver = resolver;
        list.filterId = -1;
        list.includeInternal = false;
        list.setSortOrder(MediaStore.Audio.Media.TITLE);
        list.refresh();
        DefaultUriCache.getInstance().ringtoneUri = null;
        DefaultUriCache.getInstance().notificationUri = null;
        DefaultUriCache.getInstance().alarmUri = null;
    }

    private MediaInfo item(int position) {
        list.refresh();
        return list.getMediaInfoAt(position);
    }

    private Uri byDefault(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(activity, type);
    }

    @Test
    public void settingEachDefaultChangesTheSettingAndTheListMarks() {
        final int[] updates = {0};
        MediaInfo a = item(0);
        RingtoneUtils.showSetRingtoneDialog(a, activity, () -> updates[0]++);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(a.uri, byDefault(RingtoneManager.TYPE_RINGTONE));
        assertEquals(1, updates[0]);

        new NotificationSetCallback(item(1), activity).onClick(dialog, DialogAction.POSITIVE);
        new AlarmSetCallback(item(1), activity).onClick(dialog, DialogAction.POSITIVE);
        assertEquals(item(1).uri, byDefault(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(item(1).uri, byDefault(RingtoneManager.TYPE_ALARM));

        // The rows were flagged, and the list marks each default on its own row only.
        assertTrue(RingtoneUtils.isDefaultRingtone(activity, item(0)));
        assertTrue(RingtoneUtils.isDefaultNotification(activity, item(1)));
        assertTrue(RingtoneUtils.isDefaultAlarm(activity, item(1)));
        assertFalse(RingtoneUtils.isDefaultAlarm(activity, item(0)));

        // A new default replaces the cached one.
        RingtoneUtils.showSetRingtoneDialog(item(1), activity, null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(RingtoneUtils.isDefaultRingtone(activity, item(0)));
        assertTrue(RingtoneUtils.isDefaultRingtone(activity, item(1)));
    }

    @Test
    public void withoutTheSettingsGrantOnlyTheGrantScreenOpens() {
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(activity));

        RingtoneUtils.setAsDefaultAlarm(item(0), activity, null);
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertNull(byDefault(RingtoneManager.TYPE_ALARM));
        assertEquals(0, item(0).alarm);
    }
}
