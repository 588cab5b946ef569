package com.media.video.player;

import com.media.common.player.PlayerAction;
import com.media.common.player.PlayerState;

public final class PlayerActionPause extends BasePlayerAction
{
	public PlayerActionPause(PlayerContext playerContext)
	{
		this.playerContext = playerContext;
		this.action = PlayerAction.PLAYER_ACTION_PAUSE;
	}

	@Override
	public final boolean execute()
	{
		// if we are already in pause state, we need not to do again.
		if (this.playerContext.currentState
				.equals(PlayerState.PLAYER_STATE_PAUSED))
			return true;

		// check is action allowed or not in the current state
		if (this.isActionAllowed() == false)
			return false;

		// pause the video.
		this.playerContext.videoView.pause();

		// wait enough time for the video to be paused.
		int i = 0;
		// Polls every 20 ms for at most 3000 ms (150 polls). An interrupt skips the increment, so
		// that poll does not count.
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

		// The state is set to paused and the listener is told even if the wait timed out. The
		// return value says whether playback really stopped.
		this.playerContext.currentState = PlayerState.PLAYER_STATE_PAUSED;
		// we must notify that the state changed to pause.
		if (this.playerContext.stateListener != null)
			this.playerContext.stateListener
					.onStateChanged(PlayerState.PLAYER_STATE_PAUSED);

		return !this.playerContext.videoView.isPlaying();
	}

	@Override
	public final boolean isWaiting()
	{
		return true;
	}

}
