/*
 * Callback that receives each PlayerState a player enters.
 */
package com.media.common.player;

public interface PlayerStateListener {
	void onStateChanged(PlayerState state);
}
