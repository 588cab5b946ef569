/*
 * Runs list-update messages on the looper it is given, which AudioListManager sets to the main
 * looper. For a message whose arg1 is 1, it calls onListUpdated on each listener in the manager's
 * vector in registration order, as the vector stands when the message is handled.
 */
package com.media.audio.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//=============================================================
final class UpdateHandler extends Handler {
//-------------
	final AudioListManager audioListManager;
	
	UpdateHandler(AudioListManager pAudioListManager, Looper pLooper) {
		super(pLooper);
		
		audioListManager = pAudioListManager;
	}
	
	@Override
	public final void handleMessage(Message message) {	
		if (audioListManager.listeners.isEmpty())
			return;

		if (message.arg1 == 1)
			// notify listeners
			for (int i = 0; i < audioListManager.listeners.size(); i++) {
				ListUpdateListener listener = 
					(ListUpdateListener) audioListManager.listeners.elementAt(i);
				listener.onListUpdated();
			}
	}
}
