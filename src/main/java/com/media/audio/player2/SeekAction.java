package com.media.audio.player2;

import com.media.common.action.ActionExecutor;
import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

public final class SeekAction extends PlayerAction {

	/**
	 * Set just before seekTo and cleared by SeekCompleteListener; completions that arrive while it
	 * is false are ignored.
	 */
	boolean seeking = false;

	public SeekAction(PlayerContext context) {
		super();
		this.context = context;
		this.action = com.media.common.player.PlayerAction.PLAYER_ACTION_SEEK;
		// A MediaPlayer holds one seek-complete listener, so another SeekAction on the same player
		// would replace this one.
		this.context.mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
	}

	@Override
	public boolean doAction() {
		// Check if action is allowed in current Playerhandler (state)
		if(!isAllowedInState())
			return false;

		// If state is just initialized and we don't need seek, there is nothing to do
		if(context.state == PlayerState.PLAYER_STATE_INITIALIZED && context.seekPoint == 0)
		{
			return true;
		}

        Logger.verbose("PlayerActionSeek.doAction - Apply seek, seekpoint: " + context.seekPoint + " playerState: " + context.state);

        // Store previous state so it can be restored when the seek completes
		context.previousState = context.state;

		context.state = PlayerState.PLAYER_STATE_SEEKING;

		seeking = true;
		context.mediaPlayer.seekTo(context.seekPoint);

		// SeekCompleteListener calls clearDelay when the seek finishes.
		ActionExecutor.getInstance().setDelay(1000);
		return true;
	}

	@Override
	public boolean isCancelable() {
		return false;
	}


}
