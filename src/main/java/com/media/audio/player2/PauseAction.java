/*
 * Pauses this context's MediaPlayer, waits for it to stop reporting playback, then records PAUSED
 * and tells the state listener; the result says whether playback really stopped.
 */
package com.media.audio.player2;

import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

public final class PauseAction extends PlayerAction {

	public PauseAction(PlayerContext context) {
		super();
		this.context = context;
		this.action = com.media.common.player.PlayerAction.PLAYER_ACTION_PAUSE;
	}

	@Override
	public boolean doAction() {
		Logger.debug("PlayerActionPause.doAction - Entry");
		// Check if player is already in PAUSED state
		if(context.state.equals(PlayerState.PLAYER_STATE_PAUSED))
		{
			Logger.debug("PlayerActionPause.doAction - Already in PAUSED state, do nothing");
			return true;
		}

		// Check if action is allowed in current Playerhandler (state)
		if(!isAllowedInState())
			return false;
		context.mediaPlayer.pause();
		int i = 0;

		// Polls every 20 ms for at most 3000 ms, that is 150 polls; i grows only after a full
		// sleep.
		while (context.mediaPlayer.isPlaying() && i < 3000) {
			try {
				Thread.sleep(20);
				i += 20;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// PAUSED is recorded even when the wait ran out with the player still playing; only the
		// return value below reports that case, as false.
		context.state = PlayerState.PLAYER_STATE_PAUSED;
		if(context.stateListener != null)
			context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_PAUSED);

		return !context.mediaPlayer.isPlaying();
	}

	@Override
	public boolean isCancelable() {
		return true;
	}
}
