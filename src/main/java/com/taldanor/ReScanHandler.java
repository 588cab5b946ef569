/*
 * Handler for the track browser that reloads the shared audio list on every message, whatever its
 * what, args or object.
 */
package com.taldanor;

import android.os.Handler;
import android.os.Message;

import com.media.audio.list.AudioListManager;
import com.media.common.util.Logger;

final class ReScanHandler extends Handler
{
	final TrackBrowserActivity activity;
	
	ReScanHandler( TrackBrowserActivity activity ) {
		this.activity	= activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		Logger.info("TrackBrowserActivity.mReScanHandler.handleMessage");
		AudioListManager.getInstance().refresh();
	}
}
