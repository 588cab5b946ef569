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
		// reset moves the state to IDLE straight away. The listener hears COMPLETED after it, so
		// a next track it starts (the play queue) is not dropped by the reset.
		stateMachine.context.state = PlayerState.PLAYER_STATE_COMPLETED;
		stateMachine.reset();
		if (stateMachine.context.stateListener != null)
			stateMachine.context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_COMPLETED);
	}
}
