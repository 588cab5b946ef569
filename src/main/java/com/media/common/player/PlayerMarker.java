package com.media.common.player;

/**
 * Hears when the user starts and stops dragging a player's seek bar.
 */
public interface PlayerMarker {
	void onUserSeekingBegin();
	void onUserSeekingEnd();
}
