package com.media.audio.player2;

import android.media.MediaPlayer;

import com.media.common.player.PlayerState;

/**
 * Mutable state read and written by the state machine, both listeners and every action. Times are
 * in milliseconds.
 */
public final class PlayerContext {
	public PlayerState state = PlayerState.PLAYER_STATE_IDLE;
	public PlayerState previousState = PlayerState.PLAYER_STATE_IDLE;
	public int videoStart = 0;
	/**
	 * 0 means no clip end was set; getVideoHeight then falls back to the duration.
	 */
	public int videoEnd = 0;
	public int seekPoint = 0;
	public MediaPlayer mediaPlayer = null;
	public String dataSource = null;
	public int errorCode = 0;
	public int retryCount = 0;
	public int sessionId = 0;
	public float volume = 0f;
	public com.media.common.player.PlayerStateListener stateListener = null;
}
