/*
 * Handles the media player's seek-complete callback on behalf of PlayerActionSeek.
 */
package com.media.video.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnSeekCompleteListener;
import com.media.common.action.ActionExecutor;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

// Restores the state saved before the seek and releases the executor's
// wait once the seek has completed.
final class SeekCompleteListener implements OnSeekCompleteListener
{
	final PlayerActionSeek seekAction;

	SeekCompleteListener(PlayerActionSeek seekAction)
	{
		this.seekAction = seekAction;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp)
	{
		// A completion that does not follow a seek started by PlayerActionSeek leaves the state
		// and delay untouched.
		if (!this.seekAction.seekInProgress)
			return;

		// If another action changed the state during the seek, that state is kept and only a
		// warning is logged.
		if (this.seekAction.playerContext.currentState == PlayerState.PLAYER_STATE_SEEKING)
			this.seekAction.playerContext.currentState = this.seekAction.playerContext.stateBeforeSeek;
		else
			Logger.warn(String.format("onSeekComplete is called in invalid state %s", this.seekAction.playerContext.currentState));

		// The delay is cleared on both paths, so the executor is released even after the warning.
		ActionExecutor.getInstance().clearDelay();
	
		this.seekAction.seekInProgress = false;
	}
}
