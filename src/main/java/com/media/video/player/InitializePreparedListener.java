package com.media.video.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import com.media.common.action.ActionExecutor;
import com.media.common.player.PlayerState;

// Marks the player as initialized once the video is prepared and
// releases the executor's wait.
final class InitializePreparedListener implements OnPreparedListener
{
	final PlayerActionInitialize action;

	InitializePreparedListener(PlayerActionInitialize action)
	{
		this.action = action;
	}

	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		// This is the only place that sets the initialized state, and execute returns early on
		// that state.
		this.action.playerContext.currentState = PlayerState.PLAYER_STATE_INITIALIZED;
		// This ends the 10000 delay that execute set.
		ActionExecutor.getInstance().clearDelay();
	}
}
