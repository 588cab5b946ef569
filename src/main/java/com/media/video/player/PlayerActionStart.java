package com.media.video.player;

import com.media.common.player.PlayerAction;
import com.media.common.player.PlayerState;

public final class PlayerActionStart extends BasePlayerAction
{
	public PlayerActionStart(PlayerContext playerContext)
	{
		this.playerContext = playerContext;
		this.action = PlayerAction.PLAYER_ACTION_START;
	}

	@Override
	public final boolean execute()
	{
		// is player already started, we need not to doing again
		if (this.playerContext.currentState
				.equals(PlayerState.PLAYER_STATE_PLAYING))
			return true;

		// check is action allowed or not in the current state
		if (this.isActionAllowed() == false)
			return false;

		// start to play the video.
		this.playerContext.videoView.start();

		int i = 0;
		// Polls every 20 ms for up to 5000 ms (250 polls), longer than pause and stop allow.
		while (!this.playerContext.videoView.isPlaying()
				&& i < 5000)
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

		// The state is set to playing and announced even on timeout. The result says whether
		// playback really began.
		this.playerContext.currentState = PlayerState.PLAYER_STATE_PLAYING;
		// we must notify that the state changed to playing
		if (this.playerContext.stateListener != null)
			this.playerContext.stateListener
					.onStateChanged(PlayerState.PLAYER_STATE_PLAYING);
		
		return this.playerContext.videoView.isPlaying();
	}

	@Override
	public final boolean isWaiting()
	{
		return true;
	}

}
