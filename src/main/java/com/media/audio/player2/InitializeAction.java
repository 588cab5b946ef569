package com.media.audio.player2;

import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

import java.io.IOException;

public final class InitializeAction extends PlayerAction {

	public InitializeAction(PlayerContext context) {
		super();
		this.context = context;
		this.action = com.media.common.player.PlayerAction.PLAYER_ACTION_INITIALIZE;
	}

	@Override
	public boolean doAction() {
		Logger.debug("PlayerActionInitialize.doAction - Entry");
		// Already initialized is a no-op, because MediaPlayer rejects setDataSource on a player
		// that is already set up.
		if(context.state.equals(PlayerState.PLAYER_STATE_INITIALIZED))
		{
			Logger.debug("PlayerActionInitialize.doAction - Already in INITIALIZED state, do nothing");
			return true;
		}

		// Check if action is allowed in current Playerhandler (state)
		if(!isAllowedInState())
			return false;

		try
		{
			// On any failure the player is reset to clear a half-applied data source and retried
			// once after 300 ms. A second failure returns false with the state unchanged.
			prepare();
		} catch (Throwable e)
		{
			Logger.error("PlayerActionInitialize - IllegalArgumentException");
			e.printStackTrace();
			context.mediaPlayer.reset();

			// Retry once after a short pause
			try
			{
				Thread.sleep(300);
				prepare();
			} catch (Throwable e1)
			{
				e1.printStackTrace();
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	private void prepare() throws IOException {
		// Back to idle first: a stopped, completed or playing player takes no new data source.
		context.mediaPlayer.reset();
		context.mediaPlayer.setDataSource(context.dataSource);
		context.mediaPlayer.prepare();

		// The state moves only after prepare returns, so a throwing prepare leaves the previous
		// state.
		context.state = PlayerState.PLAYER_STATE_INITIALIZED;
		if(context.stateListener != null)
			context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_INITIALIZED);
	}
}
