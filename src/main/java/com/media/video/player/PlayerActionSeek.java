/*
 * Player action that seeks the video view to the context's seekPosition. Before seeking it saves
 * the current state in stateBeforeSeek, switches to the seeking state and arms seekInProgress.
 * SeekCompleteListener, registered in the constructor, then restores that state and clears the
 * 1000 ms executor delay.
 */
package com.media.video.player;

import com.media.common.action.ActionExecutor;
import com.media.common.player.PlayerAction;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

public final class PlayerActionSeek extends BasePlayerAction
{
	/**
	 * Set by execute and cleared by SeekCompleteListener, which ignores seek completions while
	 * this is false.
	 */
	boolean seekInProgress = false;

	public PlayerActionSeek(PlayerContext playerContext)
	{
		this.playerContext = playerContext;
		this.action = PlayerAction.PLAYER_ACTION_SEEK;
		this.playerContext.videoView
				.setOnSeekCompleteListener(new SeekCompleteListener(this));
	}

	@Override
	public final boolean execute()
	{
		if (this.isActionAllowed() == false)
			return false;

		// A seek to 0 on a player that is only initialized succeeds without touching the view.
		if (this.playerContext.currentState == PlayerState.PLAYER_STATE_INITIALIZED
				&& this.playerContext.seekPosition == 0)
			return true;

		// cannot do anything else if not prepared.
		if (!this.playerContext.videoView.isInPlaybackState())
		{
			Logger.warn("PlayerActionSeek.doAction - Video is not prepared");
			return false;
		}

		// Save the observed state before seek.
		this.playerContext.stateBeforeSeek = this.playerContext.currentState;
		// Must follow the save above, or stateBeforeSeek would hold the seeking state itself.
		this.playerContext.currentState = PlayerState.PLAYER_STATE_SEEKING;

		this.seekInProgress = true;

		this.playerContext.videoView.seekTo(this.playerContext.seekPosition);
		ActionExecutor.getInstance().setDelay(1000);

		return true;
	}

	@Override
	public final boolean isWaiting()
	{
		return false;
	}
}
