package com.media.audio.player2;

import android.media.MediaPlayer;

import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	PlaybackCompletionListener(PlayerStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	final PlayerStateMachine stateMachine;

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.debug("onCompletion");
		// The listener hears COMPLETED before the state is set. reset then moves the state to IDLE
		// straight away.
		if (stateMachine.context.stateListener != null)
			stateMachine.context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_COMPLETED);
		stateMachine.context.state = PlayerState.PLAYER_STATE_COMPLETED;
		stateMachine.reset();
	}
}
