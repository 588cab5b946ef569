package com.media.video.player;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

// The field "seeking" is set to true when the user first touches the
// seek bar and to false when the user releases it. This allows the
// updateProgress routine to handle progress changes independently of
// the user's seek actions.
final class ControllerSeekBarListener
		implements OnSeekBarChangeListener
{
	final SimpleMediaController controller;

	ControllerSeekBarListener(SimpleMediaController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar bar)
	{
		this.controller.show();

		this.controller.seeking = true;
		// Stops the periodic refresh so it cannot move the bar under the user's finger.
		this.controller.updateHandler
				.removeMessages(2);
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress,
			boolean fromuser)
	{
		if (!fromuser)
		{
			// We're not interested in programmatically
			// generated changes to
			// the progress bar's position.
			return;
		}

		if (this.controller.mediaPlayer == null)
		{
			return;
		}

		long duration = this.controller.mediaPlayer.getDuration();
		// Treats progress as per-mille of duration, so the bar range is assumed to be 0 to 1000.
		// For example, 120000 ms at progress 250 gives 30000 ms. Long math keeps duration *
		// progress from overflowing an int.
		long newposition = (duration * progress) / 1000L;
		this.controller.mediaPlayer.seekTo((int) newposition);
		if (this.controller.currentTimeView != null)
		{
			this.controller.currentTimeView.setText(this.controller
					.formatTime((int) newposition));
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar)
	{
		// Cleared first so the restarted message 2 passes the seeking check in ControllerHandler
		// and keeps rescheduling.
		this.controller.seeking = false;
		this.controller.updateProgress();
		this.controller.show();

		// Restart the periodic progress updates.
		this.controller.updateHandler
				.sendEmptyMessage(2);
	}
}
