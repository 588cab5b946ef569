package com.media.video.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

/**
 * Handles prepare completion for ZeoVideoView. It records state and size, forwards to the user
 * listener, then starts playback or shows controls depending on the surface size.
 */
final class ZeoVideoViewPreparedListener implements OnPreparedListener
{
	final ZeoVideoView videoView;

	ZeoVideoViewPreparedListener(ZeoVideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		// prepared
		this.videoView.currentState = 2;
		this.videoView.surfaceReady = this.videoView.canPause = ZeoVideoView
				.computeCanPause(this.videoView);
		if (this.videoView.preparedListener != null)
		{
			// The user listener gets the view's mediaPlayer field, not the mp argument.
			this.videoView.preparedListener
					.onPrepared(this.videoView.mediaPlayer);
		}
		if (this.videoView.mediaController != null)
		{
			this.videoView.mediaController.setEnabled(true);
		}
		this.videoView.videoWidth = mp.getVideoWidth();
		this.videoView.videoHeight = mp.getVideoHeight();

		// Read once here. The matching-size branch uses this copy to tell a paused resume from a
		// fresh start.
		int seekToPosition = this.videoView.seekWhenReady;
		if (seekToPosition != 0)
		{
			this.videoView.seekTo(seekToPosition);
		}
		if (this.videoView.videoWidth == 0
				|| this.videoView.videoHeight == 0)
		{
			// We don't know the video size yet,
			// but should start anyway.
			// The video size might be reported
			// to us later.
			try
			{
				if (this.videoView.seekWhenReady != 0)
				{
					// A seek was requested: seek before
					// starting and register for the
					// seek complete event.
					this.videoView.mediaPlayer
							.setOnSeekCompleteListener(this.videoView);
					this.videoView.seekTo(this.videoView.seekWhenReady);
					ZeoVideoView.finishSeek(this.videoView);
				}
				// With the video size unknown, playback starts only if it was asked for (3: playing),
				// so a player prepared again after completion does not restart by itself.
				if (this.videoView.targetState == 3)
				{
					this.videoView.start();

					if (this.videoView.mediaController != null)
					{
						this.videoView.mediaController.show();
					}
				}

			} catch (Throwable e)
			{
				// Any failure while seeking or starting is logged and reported, not thrown back
				// into the player callback.
				Logger.error("ZeoVideoView.onPrepared, else part Jordan Exception caught");
				CrashReporter.logException(e);
			}
		} else
		{
			// When sizes match, surfaceChanged starts playback only if targetState is 3. The check
			// below covers the case where no resize happens.
			this.videoView.getHolder().setFixedSize(
					this.videoView.videoWidth, this.videoView.videoHeight);
			if (this.videoView.surfaceWidth == this.videoView.videoWidth
					&& this.videoView.surfaceHeight == this.videoView.videoHeight)
			{
				// We didn't actually change the
				// size (it was already at
				// the size we need),
				// so we won't get a
				// "surface changed" callback,
				// so start the video here
				// instead of in the callback.
				// 3: playing
				if (this.videoView.targetState == 3)
				{
					this.videoView.start();
					if (this.videoView.mediaController != null)
					{
						this.videoView.mediaController.show();
					}
				} else if (!this.videoView.isPlaying()
						&& (seekToPosition != 0 || this.videoView.getCurrentPosition() > 0))
				{
					if (this.videoView.mediaController != null)
					{
						// Show the media controls
						// when we're paused into
						// a video.
						this.videoView.mediaController.show();
					}
				}
			} else
			{
				// The surface size differs from the video size,
				// start the video anyway.
				try
				{
					if (this.videoView.seekWhenReady != 0)
					{
						this.videoView.mediaPlayer
								.setOnSeekCompleteListener(this.videoView);
						this.videoView.seekTo(this.videoView.seekWhenReady);
						ZeoVideoView.finishSeek(this.videoView);
					}
					// As in the matching-size branch, playback starts only if it was asked for.
					if (this.videoView.targetState == 3)
					{
						this.videoView.start();

						if (this.videoView.mediaController != null)
						{
							this.videoView.mediaController.show();
						}
					}

				} catch (Throwable e)
				{
					Logger.error("ZeoVideoView.onPrepared, else part Jordan Exception caught");
					CrashReporter.logException(e);
				}
			}
		}
	}
}
