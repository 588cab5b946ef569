/*
 * Static helpers for the ringtone, notification and alarm features: a one-line info string for a
 * track, checks of whether a track is the current system default of each kind, and actions that
 * flag a track in the media store and make it the default. The default checks read the system
 * setting once and keep it in DefaultUriCache. Every setter clears its cache entry before changing
 * the setting, so the next check reads the new value. The setters need write-settings permission
 * on API 23 and above, and otherwise open the system screen to grant it.
 */
package com.media.audio.ringtone;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.media.StringResources;
import com.media.audio.info.MediaInfo;
import com.media.audio.list.ListUpdateListener;
import com.media.common.hash.FileUtils;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.TimeFormatter;

import java.io.File;
import java.util.Locale;

public final class RingtoneUtils {

    public static String buildInfoString(MediaInfo item) {
		StringBuilder sb = new StringBuilder(64);
		// Joins duration, size and upper-case format with " | "; when the stored size is 0 or less
		// and the file exists, its length on disk is used. Any exception is logged and reported
		// and yields an empty string.
		try {
			sb.append(TimeFormatter.formatDuration(item.getDuration(), false)).append(" | ")
					.append(FileUtils.formatFileSize(item.size <= 0L && FileUtils.fileExists(item.fullPath) ? new File(item.fullPath).length() : item.size))
					.append(" | ").append(item.getFormat().toUpperCase(Locale.US));
		} catch (Throwable throwable) {
			Logger.error("ActivityUtils.getVideoInfoStr - Exception : " + throwable.toString());
			CrashReporter.logException(throwable);
			return "";
		}
		return sb.toString();
    }

    public static boolean isDefaultAlarm(Context context, MediaInfo item) {
    	// A track not flagged as an alarm, or with no uri, is never reported as the default, and
    	// the setting is not read.
    	if (item.alarm == 0)
    		return false;

    	if (item.uri == null)
    		return false;
    	
    	Uri defaultAlarm = DefaultUriCache.getInstance().alarmUri;
		// The system value is read only when the cache is empty; a null from the system is stored
		// too, so it is read again next time.
		if (defaultAlarm == null) {
			defaultAlarm = RingtoneManager.getActualDefaultRingtoneUri( context,
					RingtoneManager.TYPE_ALARM);
			DefaultUriCache.getInstance().alarmUri = defaultAlarm;
		}
		
		if (defaultAlarm == null)
			return false;
		
		// The uris must be equal, so the same file reached through a different uri does not match.
		return item.uri.equals(defaultAlarm);
    }
    
    public static boolean isDefaultRingtone(Context context, MediaInfo item) {
    	// Same steps as isDefaultAlarm, for the ringtone flag and setting.
    	if (item.ringtone == 0)
    		return false;
    	
    	if (item.uri == null)
    		return false;

    	Uri defaultRingtone = DefaultUriCache.getInstance().ringtoneUri;
		if (defaultRingtone == null) {
			defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri( context,
					RingtoneManager.TYPE_RINGTONE);
			DefaultUriCache.getInstance().ringtoneUri = defaultRingtone;
		}

		if (defaultRingtone == null)
			return false;
		
		return item.uri.equals(defaultRingtone);
    }
    
    public static boolean isDefaultNotification(Context context, MediaInfo item) {
    	// Same steps as isDefaultAlarm, for notifications.
    	if (item.notification == 0)
    		return false;
    	
    	if (item.uri == null)
    		return false;

    	Uri defaultNotification = DefaultUriCache.getInstance().notificationUri;
		if (defaultNotification == null) {
			defaultNotification = RingtoneManager.getActualDefaultRingtoneUri( context,
					RingtoneManager.TYPE_NOTIFICATION);
			DefaultUriCache.getInstance().notificationUri = defaultNotification;
		}
		
		if (defaultNotification == null)
			return false;
		
		return item.uri.equals(defaultNotification);
    }

    public static void showSetRingtoneDialog(final MediaInfo item, final Context context, ListUpdateListener listener) {
		// Only the positive button has a handler; RingtoneSetCallback does the work, and No has no
		// handler attached.
		new MaterialDialog.Builder(context).title(StringResources.RINGTONE).content(
				StringResources.RINGTONE_MAKE_DEFAULT_QUESTION)
				.positiveText(StringResources.YES).negativeText(StringResources.NO)
				.onPositive(new RingtoneSetCallback(item, context, listener)).show();
	}
    
    public static void setAsRingtone(MediaInfo item, Context context) {
		// Writes IS_RINGTONE 1 to the media store row at item.uri, then sets the same flag on the
		// item so callers see it without requerying.
		ContentValues values = new ContentValues(1);
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, "1");
		context.getContentResolver().update(item.uri, values, null, null);
		item.ringtone = 1; 
    }

    /**
     * The name the track list uses for setAsRingtone.
     */
    public static void setAsAlarm(MediaInfo item, Context context) {
        setAsRingtone(item, context);
    }
    
	//-----------------
	public static void setAsDefaultNotification(MediaInfo item, Context context,
			ListUpdateListener listener) {
		// Without write-settings permission the permission screen opens and the method returns
		// with nothing changed.
		if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse("package:"
					+ context.getApplicationContext().getPackageName()));
			context.startActivity(intent);
			return;
		}

		if (item.notification == 0) {
			ContentValues values = new ContentValues(1);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, "1");
			context.getContentResolver().update(item.uri, values, null, null);
			item.notification = 1;
		}

		// After the block above the flag is 1 unless it already held another non-zero value, which
		// is the only path to the failure toast.
		if (item.notification == 1) {
			DefaultUriCache.getInstance().notificationUri = null;
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_NOTIFICATION, item.uri);
			Toast.makeText(context,
					StringResources.make_default_notification_success_message,
					Toast.LENGTH_SHORT).show();
			Logger.debug("Default notification set URI: "
					+ item.uri.toString());
			Logger.debug("Default notification get URI: "
					+ RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			Logger.debug("Default notification get actual URI: "
					+ RingtoneManager.getActualDefaultRingtoneUri(context,
							RingtoneManager.TYPE_NOTIFICATION));

			// The listener is called only after the new default is written.
			if (listener != null)
				listener.onListUpdated();
		} else {
			Toast.makeText(context,
					StringResources.make_default_ringtone_failure_message,
					Toast.LENGTH_SHORT).show();
		}
	}

	//-----------------
	public static void setAsDefaultAlarm(MediaInfo item, Context context,
			ListUpdateListener listener) {
		// Same sequence as setAsDefaultNotification, using IS_ALARM, the alarm setting and the
		// alarm messages.
		if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse("package:"
					+ context.getApplicationContext().getPackageName()));
			context.startActivity(intent);
			return;
		}

		if (item.alarm == 0) {
			ContentValues values = new ContentValues(1);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, "1");
			context.getContentResolver().update(item.uri, values, null, null);
			item.alarm = 1;
		}

		if (item.alarm == 1) {
			DefaultUriCache.getInstance().alarmUri = null;
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_ALARM, item.uri);
			Toast.makeText(context,
					StringResources.make_default_alarm_success_message,
					Toast.LENGTH_SHORT).show();
			Logger.debug("Default alarm set URI: "
					+ item.uri.toString());
			Logger.debug("Default alarm get URI: "
					+ RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_ALARM));
			Logger.debug("Default alarm get actual URI: "
					+ RingtoneManager.getActualDefaultRingtoneUri(context,
							RingtoneManager.TYPE_ALARM));

			if (listener != null)
				listener.onListUpdated();
		} else {
			Toast.makeText(context,
					StringResources.make_default_alarm_failure_message,
					Toast.LENGTH_SHORT).show();
		}
	}
}
