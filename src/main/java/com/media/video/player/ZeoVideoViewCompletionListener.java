/*
 * At the end of playback, marks the view's current and target state as 5 and passes the event on
 * to the view's completion listener, if one is set.
 */
package com.media.video.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class ZeoVideoViewCompletionListener
		implements OnCompletionListener
{
	final ZeoVideoView videoView;

	ZeoVideoViewCompletionListener(ZeoVideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		// 5: playback completed
		this.videoView.currentState = 5;
		this.videoView.targetState = 5;
		if (this.videoView.completionListener != null)
		{
			this.videoView.completionListener
					.onCompletion(this.videoView.mediaPlayer);
		}
	}
}
