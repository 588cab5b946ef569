/*
 * Callbacks for a changed list index and for a full refresh.
 */
package com.media.video.list;

public interface VideoListener {
	public void onIndexChanged(final int position);

	public void onRefresh();
}
