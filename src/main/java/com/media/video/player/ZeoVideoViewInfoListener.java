/*
 * Forwards each info event to the view's infoListener, if set, and returns true whatever that
 * listener does.
 */
package com.media.video.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;

final class ZeoVideoViewInfoListener implements OnInfoListener
{
	final ZeoVideoView videoView;

	ZeoVideoViewInfoListener(ZeoVideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		if (this.videoView.infoListener != null)
			this.videoView.infoListener.onInfo(mp, what, extra);
		return true;
	}
}
