/*
 * Public mutable fields shared by the player actions and listeners: playback state, positions,
 * video details and the view.
 */
package com.media.video.player;

import android.media.MediaPlayer;
import com.media.common.player.PlayerState;
import com.media.common.player.PlayerStateListener;

public final class PlayerContext
{
	public PlayerState currentState = PlayerState.PLAYER_STATE_IDLE;
	/**
	 * Saved by PlayerActionSeek and restored by SeekCompleteListener.
	 */
	public PlayerState stateBeforeSeek = PlayerState.PLAYER_STATE_IDLE;
	public int startPosition = 0;
	public int endPosition = 0;
	public int seekPosition = 0;

	public String videoPath = null;
	public int videoWidth = 0;
	public int videoHeight = 0;
	public int bufferPercent = 0;
	public float volume = 0f;

	public PlayerStateListener stateListener = null;
	public ZeoVideoView videoView = null;
	
	public MediaPlayer mediaPlayer = null;
}
