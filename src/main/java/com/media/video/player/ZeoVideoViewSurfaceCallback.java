/*
 * Ties the video view to its surface lifecycle. Creating the surface opens the video. A size
 * change records the surface size and may start playback. Destroying it hides the controller and
 * releases resources.
 */
package com.media.video.player;

import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

final class ZeoVideoViewSurfaceCallback implements Callback
{
	final ZeoVideoView videoView;

	ZeoVideoViewSurfaceCallback(ZeoVideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public final void
			surfaceChanged(SurfaceHolder holder, int format,
					int w, int h)
	{
		this.videoView.surfaceWidth = w;
		this.videoView.surfaceHeight = h;
		// 3: playing
		boolean isValidState = (this.videoView.targetState == 3);
		// Starts only when the surface matches the video exactly, for example a 1280x720 video on
		// a 1280x720 surface, and playback was requested.
		boolean hasValidSize = (this.videoView.videoWidth == w && this.videoView.videoHeight == h);
		if (this.videoView.mediaPlayer != null && isValidState
				&& hasValidSize)
		{
			// A pending start position is applied before start so playback begins there.
			if (this.videoView.seekWhenReady != 0)
			{
				this.videoView.seekTo(this.videoView.seekWhenReady);
			}
			this.videoView.start();
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		this.videoView.surfaceHolder = holder;
		// Below API 19, openVideo is skipped while the surface is missing or invalid; the holder
		// is still stored above.
		if (Build.VERSION.SDK_INT < 19)
		{
			Surface surface = holder.getSurface();
			if (surface == null)
				return;
			if (!surface.isValid())
				return;
		}

		this.videoView.openVideo();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		// after we return from this we can't
		// use the surface any more
		this.videoView.surfaceHolder = null;
		if (this.videoView.mediaController != null)
		{
			this.videoView.mediaController.hide();
		}
		// Runs after the holder is cleared, because the surface can't be used once this callback
		// returns.
		ZeoVideoView.releaseResources(this.videoView);
	}
}
