/*
 * Starts this context's MediaPlayer, waits for it to report playing, then records PLAYING and
 * tells the state listener; the result is whether it is actually playing.
 */
package com.media.audio.player2;

import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

public final class StartAction extends PlayerAction {

	public StartAction(PlayerContext context) {
		super();
		this.context = context;
		this.action = com.media.common.player.PlayerAction.PLAYER_ACTION_START;
	}

	@Override
	public boolean doAction() {
		Logger.debug("PlayerActionStart.doAction - Entry");
		if(context.state.equals(PlayerState.PLAYER_STATE_PLAYING))
		{
			Logger.debug("PlayerActionStart.doAction - Already in PLAYING state, do nothing");
			return true;
		}

		if(!isAllowedInState())
			return false;

		context.mediaPlayer.start();
		int i = 0;

		// Polls every 20 ms for at most 5000 ms, that is 250 polls, longer than the 3000 ms waits
		// of pause and stop.
		while (!context.mediaPlayer.isPlaying() && i < 5000) {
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

		// PLAYING is recorded even if the wait ran out; the return value then reports false.
		context.state = PlayerState.PLAYER_STATE_PLAYING;
		if(context.stateListener != null)
			context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_PLAYING);

		return context.mediaPlayer.isPlaying();
	}

	@Override
	public boolean isCancelable() {
		return true;
	}
}
