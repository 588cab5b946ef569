/*
 * Receives broadcasts for the track browser. Media scanner start and finish update
 * MediaScanStatus, and every broadcast received sends empty message 0 to the activity's handler.
 */
package com.taldanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.audio.ringtone.MediaScanStatus;
import com.media.common.util.Logger;

final class MediaScanReceiver extends BroadcastReceiver
{
	final TrackBrowserActivity activity;
	
	MediaScanReceiver( TrackBrowserActivity activity ) {
		this.activity	= activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.info("TrackBrowserActivity.BroadcastReceiver.onReceive");
		String action	= intent.getAction();
		////////////////////////////////////////////////////////////
		if( Intent.ACTION_MEDIA_SCANNER_STARTED.equals( action ) 
			|| Intent.ACTION_MEDIA_SCANNER_FINISHED.equals( action ) ) {
			MediaScanStatus.update( this.activity );
		}
		////////////////////////////////////////////////////////////
		// force the media list to be refreshed
		this.activity.handler.sendEmptyMessage(0);
	}
}
