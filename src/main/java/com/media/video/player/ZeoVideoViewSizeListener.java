/*
 * Updates the view's stored video size from the media player on each size change and resizes the
 * surface to match.
 */
package com.media.video.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnVideoSizeChangedListener;

final class ZeoVideoViewSizeListener implements OnVideoSizeChangedListener
{
	final ZeoVideoView videoView;

	ZeoVideoViewSizeListener(ZeoVideoView videoView)
	{
		this.videoView = videoView;
	}
	
	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int w, int h)
	{
		// Reads the size from the media player rather than from the w and h arguments.
		this.videoView.videoWidth = mp.getVideoWidth();
		this.videoView.videoHeight = mp.getVideoHeight();
		// A zero width or height means the size is not known yet, so the surface, layout and user
		// listener wait for a real size.
		if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0)
		{
			this.videoView.getHolder().setFixedSize(
					this.videoView.videoWidth, this.videoView.videoHeight);
			this.videoView.requestLayout();
			if (this.videoView.userSizeChangedListener != null)
				this.videoView.userSizeChangedListener.onVideoSizeChanged(mp,
						w, h);
		}
	}
}
