/*
 * Implements a progress bar and time labels that follow a MediaPlayerControl and let the user seek
 * within a sub-range of it. The range starts at the player's getVideoWidth() and ends at its
 * getVideoHeight(). Both display and seeking map positions relative to that start onto a bar
 * running from 0 to 1000. show() starts a main-thread Handler loop that refreshes roughly once per
 * second, aligned to whole seconds. Dragging the bar stops the loop, and detaching from the window
 * removes its pending messages. onFinishInflate must run before any refresh, because it finds the
 * views and creates the formatter they use.
 */
package com.taldanor.gui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.common.player.MediaPlayerControl;
import com.media.common.player.PlayerMarker;
import com.media.common.player.VolumeControl;
import com.taldanor.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * A view containing controls for a MediaPlayer. Typically contains
 * a progress slider and the time labels.
 */
public class SimpleAudioController extends LinearLayout implements VolumeControl {

    MediaPlayerControl mediaPlayer;
    private View anchorView;

    private ProgressBar progressBar;
    private TextView durationView;

    TextView currentTimeView;

    private TextView infoView;


    /**
     * While true, updateProgress does nothing and returns 0, and the loop stops reposting itself.
     */
    boolean dragging;
    boolean initialized;
    StringBuilder formatBuilder;
    Formatter formatter;

    private PlayerMarker progressChangeListener = null;


    public void setOnProgressChangeListener(PlayerMarker listener) {
        progressChangeListener = listener;
    }

    /**
     * This constructor inflates nothing and leaves anchorView null. onFinishInflate then finds no
     * views and leaves the formatter null.
     */
    public SimpleAudioController(Context context) {
        super(context);
    }

    public SimpleAudioController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.simple_audio_controller, this);
        anchorView = this;
    }


    @Override
    public void onFinishInflate() {

        super.onFinishInflate();
        // anchorView is set only by the two-argument constructor.
        if (anchorView != null) {
            View v = anchorView;
            progressBar = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
            if (progressBar != null) {
                if (progressBar instanceof SeekBar) {
                    SeekBar seeker = (SeekBar) progressBar;
                    seeker.setOnSeekBarChangeListener(seekBarListener);
                }
                // Progress is stored in thousandths of the range, so 1000 means the range end.
                progressBar.setMax(1000);
            }

            durationView = (TextView) v.findViewById(R.id.time);
            currentTimeView = (TextView) v.findViewById(R.id.time_current);

            infoView = (TextView) v.findViewById(R.id.info_text);

            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        }

    }

    public void setInfoText(String text) {

        infoView.setText(text);
    }

    /**
     * The labels are filled at once with absolute times: the duration shows the range end and the
     * current time shows the range start. Later refreshes show the position relative to the start.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        if (durationView != null) {
            durationView.setText(formatTime(mediaPlayer.getVideoHeight()));
        }

        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(mediaPlayer.getVideoWidth()));
        }
    }

    /**
     * Show the controller and start the periodic progress updates.
     */
    public final void show() {

        // The first call refreshes straight away, so the bar is correct before the first queued
        // message runs.
        if (!initialized) {
            updateProgress();
            initialized = true;
        }

        handler.sendEmptyMessage(SHOW_PROGRESS);
    }


    Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case SHOW_PROGRESS:
                    pos = updateProgress();
                    if (!dragging) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The delay aligns the next refresh to a whole second. For example,
                        // position 3,250 gives 1000 - 250 = 750 ms, so the next refresh lands at
                        // 4,000. A null player returns 0 and gives a full 1,000 ms delay.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    private static final int SHOW_PROGRESS = 2;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop that a detach stopped, once show() has started it.
        if (initialized) {
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, which would otherwise repost itself for as long as the app runs.
        handler.removeMessages(SHOW_PROGRESS);
        super.onDetachedFromWindow();
    }

    private String formatTime(int timeMs) {
        // For example, 3,725,000 ms gives 3,725 s, which is 1 hour, 2 minutes and 5 seconds, shown
        // as "1:02:05". Anything under an hour is shown as "MM:SS".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to the shared builder, so the builder is cleared first, and each
        // result is copied out by toString().
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    final int updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }

        // Both values are relative to the range start. For a range of 10,000 to 20,000 at playback
        // 12,500, the position is 2,500 and the duration is 10,000.
        int position = mediaPlayer.getCurrentPosition()  - mediaPlayer.getVideoWidth();
        int duration = mediaPlayer.getVideoHeight()  - mediaPlayer.getVideoWidth();


        // The duration check avoids dividing by zero and leaves the bar unchanged for an empty or
        // reversed range.
        if (progressBar != null && duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            // Continuing the example, 1000 × 2,500 / 10,000 sets the bar to 250.
            progressBar.setProgress((int) pos);
        }

        if (durationView != null) {
            durationView.setText(formatTime(mediaPlayer.getVideoHeight()));
        }

        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }

        return position;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows the controller and consumes the event.
        show();
        return true;
    }


    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show();
        // A trackball event also shows the controller, but returning false lets other handlers
        // still receive the event.
        return false;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            show();
            dragging = true;
            // Pending refreshes are removed so the bar does not move under the user's finger.
            handler.removeMessages(SHOW_PROGRESS);

            if (progressChangeListener!= null) {
                progressChangeListener.onUserSeekingBegin();
            }
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayer == null) {
                return;
            }

            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Maps progress to milliseconds over the range, as updateProgress does. For example,
            // progress 500 of a 10,000-20,000 range gives 5,000, and getVideoWidth() is added back
            // for the seek (15,000).
            long newposition = ((mediaPlayer.getVideoHeight() - mediaPlayer.getVideoWidth()) * (long) progress) / 1000L;
            mediaPlayer.seekTo((int) newposition + mediaPlayer.getVideoWidth());
            if (currentTimeView != null) {
                // The label shows the position relative to the range start, matching
                // updateProgress.
                currentTimeView.setText(formatTime((int) newposition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // dragging is cleared first, because updateProgress returns without updating while it
            // is set.
            dragging = false;
            updateProgress();
            show();
            handler.sendEmptyMessage(SHOW_PROGRESS);

            // The listener is optional and is told about both the start and the end of a drag.
            if (progressChangeListener!= null) {
                progressChangeListener.onUserSeekingEnd();
            }
        }
    };


    @Override
    public void setEnabled(boolean enabled) {
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    @Override
    public final void setLeftVolume(float level) {
        updateProgress();
    }

    @Override
    public final void setRightVolume(float level) {
    }
}
