/*
 * Records each buffering percentage reported by the media player in the view's bufferPercentage
 * field, overwriting the previous value.
 */
package com.media.video.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;

final class ZeoVideoViewBufferingListener
		implements OnBufferingUpdateListener
{
	final ZeoVideoView videoView;
	
	ZeoVideoViewBufferingListener(ZeoVideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		this.videoView.bufferPercentage = percent;
	}
}
