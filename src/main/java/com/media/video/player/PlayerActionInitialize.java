/*
 * Player action that loads the shared context's video path into the video view. It succeeds at
 * once when the context is already initialized and fails when isActionAllowed rejects the current
 * state. The InitializePreparedListener registered in the constructor marks the context
 * initialized once the video is prepared.
 */
package com.media.video.player;

import com.media.common.action.ActionExecutor;
import com.media.common.player.PlayerAction;
import com.media.common.player.PlayerState;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

public final class PlayerActionInitialize extends BasePlayerAction
{
	public PlayerActionInitialize(PlayerContext playerContext)
	{
		this.playerContext = playerContext;
		this.action = PlayerAction.PLAYER_ACTION_INITIALIZE;
		this.playerContext.videoView
				.setOnPreparedListener(new InitializePreparedListener(this));
	}

	@Override
	public final boolean execute()
	{
		// if player initialized already, we need not to do again.
		if (this.playerContext.currentState
				.equals(PlayerState.PLAYER_STATE_INITIALIZED))
			return true;

		// check is action allowed or not in the current state
		if (this.isActionAllowed() == false)
			return false;

		try
		{
			// set the video file path
			this.playerContext.videoView
					.setVideoPath(this.playerContext.videoPath);
			// Paired with clearDelay in InitializePreparedListener, which runs when preparation
			// finishes; on either exception below no delay is set and execute returns false.
			ActionExecutor.getInstance().setDelay(10000);
		} catch (IllegalArgumentException e)
		{
			Logger.error("PlayerActionInitialize - IllegalArgumentException");
			e.printStackTrace();
			CrashReporter.logException(e);
			return false;
		} catch (IllegalStateException e)
		{
			Logger.error("PlayerActionInitialize - IllegalStateException");
			e.printStackTrace();
			CrashReporter.logException(e);
			return false;
		}
		return true;
	}

	@Override
	public final boolean isWaiting()
	{
		// Returns false here, while the pause, start and stop actions return true.
		return false;
	}

}
