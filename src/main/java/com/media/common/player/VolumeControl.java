/*
 * Sets left and right volume separately; the interface fixes no range.
 */
package com.media.common.player;

public interface VolumeControl {
	void setLeftVolume(float volume);
	void setRightVolume(float volume);
}
