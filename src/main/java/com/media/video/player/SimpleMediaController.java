/*
 * A control bar, inflated from a layout resource by the two-argument constructor, that shows a
 * MediaPlayerControl's position and duration as text and as a progress bar scaled to 0..1000.
 * onFinishInflate binds the child views. show refreshes them once and sends message 2 to
 * ControllerHandler, and hide removes that message again. The seek bar listener and the handler
 * work on this object through its package-private fields, and updateProgress shows nothing until
 * setMediaPlayer has been called.
 */
package com.media.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.LayoutIds;
import com.media.ViewIds;
import com.media.common.player.PlayerMarker;
import com.media.common.util.Logger;

import java.util.Formatter;
import java.util.Locale;

public class SimpleMediaController extends LinearLayout {
	private ProgressBar progressBar;
	private TextView durationView;
	/**
	 * While true, updateProgress returns 0 and leaves the views alone.
	 */
	boolean seeking;
	/**
	 * Tracks whether show has run without a matching hide, so repeated show calls refresh the
	 * views only once.
	 */
	boolean visible;
	private TextView infoView;
	StringBuilder formatBuilder;
	Formatter formatter;
	private PlayerMarker progressListener = null;
	TextView currentTimeView;
	MediaPlayerControl mediaPlayer = null;
	private View anchorView;
	
	Handler updateHandler = new ControllerHandler(this, Looper.getMainLooper());
	private SeekBar.OnSeekBarChangeListener seekBarListener = new ControllerSeekBarListener(this);

	/**
	 * Neither inflates nor sets anchorView, so onFinishInflate binds no views and the view fields
	 * stay null.
	 */
	public SimpleMediaController(Context context) {
		super(context);
	}

	public SimpleMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(LayoutIds.simple_media_controller, this);
		this.anchorView = this;
	}

	public void setOnProgressChangeListener(PlayerMarker playerMarker) {
		this.progressListener = playerMarker;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		if (this.anchorView != null) {
			View v = anchorView;

			progressBar = v
					.findViewById(ViewIds.mediacontroller_progress);
			if (progressBar != null) {
				if (progressBar instanceof SeekBar) {
					((SeekBar) progressBar)
							.setOnSeekBarChangeListener(seekBarListener);
				}
				// Progress is kept in thousandths of the duration, and updateProgress fills both
				// primary and secondary progress on this same 0..1000 scale.
				progressBar.setMax(1000);
			}

			durationView = v.findViewById(ViewIds.time);
			currentTimeView = v.findViewById(ViewIds.time_current);
			infoView = v.findViewById(ViewIds.info_text);

			formatBuilder = new StringBuilder();
			// formatBuilder backs formatter, and formatTime clears it before each use because
			// Formatter appends. Both exist only after onFinishInflate ran with anchorView set.
			formatter = new Formatter(formatBuilder, Locale.getDefault());
		}
	}

	public void setInfoText(String info) {
		infoView.setText(info);
	}

	public void setMediaPlayer(MediaPlayerControl mediaplayer) {
		this.mediaPlayer = mediaplayer;
	}

	public final void show() {
		if (!visible) {
			updateProgress();
			visible = true;
		}

		updateHandler.sendEmptyMessage(2);
	}

	public final void hide() {
		if (visible) {
			try {
				updateHandler.removeMessages(2);
			} catch (IllegalArgumentException e) {
				Logger.warn("MediaController already removed");
			}

			visible = false;
		}
	}

	/**
	 * Example: 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, printed as "1:02:05"; 65000 ms
	 * prints "01:05". ZeoVideoView's -1 duration truncates to 0 s and prints "00:00".
	 */
	final String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		formatBuilder.setLength(0);

		if (hours > 0) {
			return formatter
					.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		}

		return formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	final int updateProgress() {
		if (mediaPlayer == null || seeking) {
			return 0;
		}

		int position = mediaPlayer.getCurrentPosition();
		int duration = mediaPlayer.getDuration();

		if (progressBar != null) {
			if (duration > 0) {
				// Long math, because 1000 * position overflows int once position passes 2147483 ms
				// (about 35.8 minutes). Example: 30000 of 120000 ms gives 250. A duration of 0 or
				// less leaves the bar where it was.
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}

			int percent = mediaPlayer.getBufferPercentage();
			// A buffer percent of 0..100 times 10 matches the 0..1000 scale.
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (durationView != null) {
			durationView.setText(formatTime(duration));
		}

		if (currentTimeView != null) {
			currentTimeView.setText(formatTime(position));
		}

		return position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch shows the bar and is consumed.
		show();
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show();
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}

		super.setEnabled(enabled);
	}
}
