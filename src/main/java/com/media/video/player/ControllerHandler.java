/*
 * Runs the media controller's timed work on the given looper. Message 1 hides the controller.
 * Message 2 refreshes the progress and, while the controller is visible, not seeking and playing,
 * posts another message 2, so the loop stops by itself once any of these fails.
 */
package com.media.video.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ControllerHandler extends Handler
{
	final SimpleMediaController controller;

	ControllerHandler(SimpleMediaController controller, Looper loop)
	{
		super(loop);
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		int pos;
		switch (msg.what)
		{
		// hide the controller
		case 1:
			this.controller.hide();
			break;
		// refresh the progress and reschedule while playing
		case 2:
			if (this.controller.mediaPlayer == null)
			{
				return;
			}
			pos = this.controller.updateProgress();
			if (!this.controller.seeking && this.controller.visible
					&& this.controller.mediaPlayer.isPlaying())
			{
				msg = obtainMessage(2);
				// Aligns the next tick to the next whole second: at position 2350 ms the delay is
				// 1000 - 350 = 650 ms, landing on 3000.
				sendMessageDelayed(msg, 1000
						- (pos % 1000));
			}
			break;
		}
	}
}
