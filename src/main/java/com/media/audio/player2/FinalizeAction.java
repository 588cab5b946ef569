package com.media.audio.player2;

import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

public final class FinalizeAction extends PlayerAction {

	public FinalizeAction(PlayerContext context) {
		super();
		this.context = context;
		this.action = com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE;
	}

	@Override
	public boolean doAction() {
		Logger.debug("PlayerActionFinalize.doAction - Entry");
		// A repeated finalize succeeds without touching the already released player.
		if(context.state.equals(PlayerState.PLAYER_STATE_FINALIZED))
		{
			Logger.debug("PlayerActionFinalize.doAction - Already in FINALIZED state, do nothing");
			return true;
		}

		// Check if action is allowed in current Playerhandler (state)
		if(!isAllowedInState())
			return false;

		// After this, isAllowedInState rejects every action, and once released the MediaPlayer
		// cannot be used again.
		context.state = PlayerState.PLAYER_STATE_FINALIZED;
		if(context.stateListener != null)
			context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_FINALIZED);

		if(context.mediaPlayer != null)
			context.mediaPlayer.release();
		// The getters and isPlaying check for null rather than ask a released player.
		context.mediaPlayer = null;

		return true;
	}

	@Override
	public boolean isCancelable() {
		return true;
	}
}
