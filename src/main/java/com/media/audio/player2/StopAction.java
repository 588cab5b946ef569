/*
 * Stops this context's MediaPlayer, waits for playback to end, then records STOPPED and tells the
 * state listener; the result says whether playback really ended.
 */
package com.media.audio.player2;

import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

public final class StopAction extends PlayerAction {

	public StopAction(PlayerContext context) {
		super();
		this.context = context;
		this.action = com.media.common.player.PlayerAction.PLAYER_ACTION_STOP;
	}

	@Override
	public boolean doAction() {
		Logger.debug("PlayerActionStop.doAction - Entry");
		// Already STOPPED counts as success, with no call on the player.
		if(context.state.equals(PlayerState.PLAYER_STATE_STOPPED))
		{
			Logger.debug("PlayerActionInitialize.doAction - Already in STOPPED state, do nothing");
			return true;
		}

		// Check if action is allowed in current Playerhandler (state)
		if(!isAllowedInState())
			return false;

		try
		{
			// If stop throws, false is returned and neither the state nor the listener is touched.
			context.mediaPlayer.stop();
		} catch (Throwable t)
		{
			return false;
		}

		int i = 0;

		// Polls every 20 ms for at most 3000 ms, that is 150 polls.
		while (context.mediaPlayer.isPlaying() && i < 3000) {
			try {
				Thread.sleep(20);
				i += 20;
			} catch (InterruptedException e) {
				e.printStackTrace();
				// The interrupt is kept for the caller and the wait ends.
				Thread.currentThread().interrupt();
				break;
			}
		}

		// From STOPPED, StartAction is refused, so startPlaying goes through reset and initialize
		// instead.
		context.state = PlayerState.PLAYER_STATE_STOPPED;
		if(context.stateListener != null)
			context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_STOPPED);

		return !context.mediaPlayer.isPlaying();
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

}
