/*
 * Ends a seek begun by SeekAction: on a seek completion it restores the state saved before SEEKING
 * and clears the 1000 ms executor delay SeekAction set. Completions arriving while seeking is
 * false are ignored.
 */
package com.media.audio.player2;

import android.media.MediaPlayer;

import com.media.common.action.ActionExecutor;
import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final SeekAction seekAction;

	SeekCompleteListener(SeekAction action) {
		seekAction = action;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if(!seekAction.seeking)
			return;

		if(seekAction.context.state == PlayerState.PLAYER_STATE_SEEKING)
			seekAction.context.state = seekAction.context.previousState;
		else
			Logger.warn(String.format("onSeekComplete is called in invalid state %s", seekAction.context.state));

		ActionExecutor.getInstance().clearDelay();
		seekAction.seeking = false;
	}
}
