/*
 * Positive-button handler for the dialog built by RingtoneUtils.showSetRingtoneDialog. It marks
 * the track as a ringtone in the media store if needed, makes it the system's default ringtone,
 * shows a toast and tells the optional listener.
 */
package com.media.audio.ringtone;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.StringResources;
import com.media.audio.info.MediaInfo;
import com.media.audio.list.ListUpdateListener;
import com.media.common.util.Logger;

final class RingtoneSetCallback implements MaterialDialog.SingleButtonCallback {
    final MediaInfo mediaInfo;
    final Context context;
    final ListUpdateListener listener;
    
    RingtoneSetCallback(MediaInfo pmediaInfo, Context pcontext, ListUpdateListener plistener) {
        this.mediaInfo = pmediaInfo;
        this.context = pcontext;
        this.listener = plistener;
    }

    @Override
    public final void onClick(@NonNull MaterialDialog dialog,
            @NonNull DialogAction action) {
    	MediaInfo item = mediaInfo;
    	
		// Without permission to write system settings on API 23 and above, the user is sent to the
		// settings screen and nothing is changed; the dialog has to be confirmed again afterwards.
		if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse("package:"
					+ context.getApplicationContext().getPackageName()));
			context.startActivity(intent);
			return;
		}

		if (item.ringtone == 0)
			RingtoneUtils.setAsRingtone(item, context);	

		// setAsRingtone sets the flag to 1, so the failure toast appears only when the flag held
		// some other non-zero value.
		if (item.ringtone == 1) {
			// The cached default uri is cleared so the next isDefaultRingtone call reads the new
			// value from the system.
			DefaultUriCache.getInstance().ringtoneUri = null;
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_RINGTONE, item.uri);
			Toast.makeText(context, StringResources.make_default_ringtone_success_message,
					Toast.LENGTH_LONG).show();
			Logger.debug("Default ringtone set URI: " + item.uri.toString());
			Logger.debug("Default ringtone get URI: "
					+ RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			Logger.debug("Default ringtone get actual URI: "
					+ RingtoneManager.getActualDefaultRingtoneUri(context,
							RingtoneManager.TYPE_RINGTONE));

			if (listener != null)
				listener.onListUpdated();
		} else {
			Toast.makeText(context,
					StringResources.make_default_ringtone_failure_message,
					Toast.LENGTH_SHORT).show();
		}
    }
}
