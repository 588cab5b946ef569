package com.media.video.player;

// Playback controls used by the media controller.
public interface MediaPlayerControl
{
	// Determines the whole playback time of the media.
	int getDuration();

	// Determines the already played time of the media.
	int getCurrentPosition();

	// Seek in the media playback.
	void seekTo(int pos);

	// Determines if the playback state of the media is playing.
	boolean isPlaying();

	// Determines the buffer level for downloading the video content.
	int getBufferPercentage();
}
