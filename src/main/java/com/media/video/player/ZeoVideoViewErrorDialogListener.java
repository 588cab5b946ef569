/*
 * Click handler for the button of the error dialog shown by ZeoVideoViewErrorListener. It reaches
 * the video view through that listener and passes the view's mediaPlayer to its completion
 * listener, if one is set.
 */
package com.media.video.player;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ZeoVideoViewErrorDialogListener
		implements OnClickListener
{
	final ZeoVideoViewErrorListener errorListener;

	ZeoVideoViewErrorDialogListener(ZeoVideoViewErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		// Inform the completion listener that the video is over.
		if (this.errorListener.videoView.completionListener != null)
		{
			this.errorListener.videoView.completionListener
					.onCompletion(this.errorListener.videoView.mediaPlayer);
		}
	}
}
