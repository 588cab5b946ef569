package com.media.video.player;

import com.media.common.player.PlayerAction;
import com.media.common.player.PlayerState;

public final class PlayerActionStop extends BasePlayerAction
{
	public PlayerActionStop(PlayerContext playerContext)
	{
		this.playerContext = playerContext;
		this.action = PlayerAction.PLAYER_ACTION_STOP;
	}

	@Override
	public final boolean execute()
	{
		// is player state already stopped?
		if (this.playerContext.currentState
				.equals(PlayerState.PLAYER_STATE_STOPPED))
			return true;

		// Check is action allowed or not in the current state.
		if (this.isActionAllowed() == false)
			return false;

		// Any Throwable from stopPlayback fails the action. The state is left unchanged and no
		// listener is called.
		try
		{
			// stop video player and wait until video view stop playback.
			this.playerContext.videoView.stopPlayback();
		} catch (Throwable e)
		{
			return false;
		}

		int i = 0;
		// Same 20 ms poll as pause, capped at 3000 ms. An interrupt does not advance the counter.
		while (this.playerContext.videoView.isPlaying()
				&& i < 3000)
		{
			try
			{
				Thread.sleep(20L);
				i += 20;
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		// Stopped is recorded and announced even if playback did not end within the wait.
		this.playerContext.currentState = PlayerState.PLAYER_STATE_STOPPED;
		// we must notify that the state changed to stopped.
		if (this.playerContext.stateListener != null)
			this.playerContext.stateListener
					.onStateChanged(PlayerState.PLAYER_STATE_STOPPED);

		return !this.playerContext.videoView.isPlaying();
	}

	@Override
	public final boolean isWaiting()
	{
		return true;
	}

}
