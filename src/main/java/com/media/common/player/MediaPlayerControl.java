/*
 * Minimal player surface for seeking, playback position, duration and video size.
 */
package com.media.common.player;

public interface  MediaPlayerControl {
	void seekTo(int progress);
	int getCurrentPosition();
	int getDuration();

	boolean isPlaying();
	int getVideoWidth();
	int getVideoHeight();
}
