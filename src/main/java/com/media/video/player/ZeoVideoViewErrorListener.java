/*
 * Handles media player errors for the video view. It logs both codes and sets the view's current
 * and target state to -1. It then gives the view's own error listener the first chance to handle
 * the error, and shows a built-in dialog otherwise.
 */
package com.media.video.player;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.support.v7.app.AlertDialog;
import com.media.common.util.Logger;

final class ZeoVideoViewErrorListener implements OnErrorListener
{
	final ZeoVideoView videoView;

	ZeoVideoViewErrorListener(ZeoVideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int framework_err,
			int impl_err)
	{
		Logger.debug("Error: " + framework_err + "," + impl_err);
		// -1: error
		this.videoView.currentState = -1;
		this.videoView.targetState = -1;
		if (this.videoView.errorListener != null)
		{
			// A true result from that listener skips the built-in dialog.
			if (this.videoView.errorListener.onError(this.videoView.mediaPlayer,
					framework_err, impl_err))
			{
				return true;
			}
		}

		// The dialog needs the view attached to a window; without a token the error is still
		// consumed, but nothing is shown.
		if (this.videoView.getWindowToken() != null)
		{
			Resources r = this.videoView.context.getResources();
			int messageId;
			// Only the progressive-playback error gets its own text; every other code gets the
			// generic message.
			if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK)
			{
				messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
			} else
			{
				messageId = android.R.string.VideoView_error_text_unknown;
			}

			new AlertDialog.Builder(this.videoView.context)
					.setMessage(messageId)
					.setPositiveButton(android.R.string.VideoView_error_button,
							new ZeoVideoViewErrorDialogListener(this))
					.setCancelable(false).show();

		}
		// Returning true on every path means the media player does not go on to call its
		// completion listener.
		return true;
	}
}
