/*
 * Callbacks VideoSelection makes when a selection begins, changes or empties.
 */
package com.media.video.model;

public interface VideoSelectionListener {

	public void onSelectionStarted();
	public void onSelectionChanged();
	public void onSelectionEmpty();
}
