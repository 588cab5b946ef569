package com.taldanor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import com.media.audio.info.MediaInfo;
import com.media.audio.player2.PlayerStateMachine;
import com.media.common.command.CommandExecutor;
import com.media.common.hash.FileUtils;
import com.media.common.player.PlayerState;
import com.media.common.player.PlayerStateListener;
import com.media.common.util.DisplayUtils;
import com.media.common.util.Logger;
import com.media.geometry.Point2;
import com.taldanor.R;

import java.io.File;

/**
 * Fragment showing an audio timeline with a selectable range and playback controls
 */
public class AudioRangeSeekBar extends Fragment
        implements PlayerStateListener {

    /**
     * The play timeline view
     */
    AudioTimelinePlayView timelineView;

    /**
     * Scroller for the view
     */
    HorizontalScrollView scrollView;

    /**
     * Play/pause button
     */
    ImageButton playPauseButton;

    /**
     * Screen width in pixels
     */
    int screenWidth;
    
    /**
     * Attached context
     */
    private Context context = null;

    /**
     * The audio player
     */
    PlayerStateMachine player = null;

    /**
     * Duration of the audio file
     */
    int audioLength = 0;

    /**
     * Start time of the segment
     */
    public int startTime = 0;

    /**
     * End time of the segment
     */
    public int endTime = 0;

    /**
     * Full path to the audio file
     */
    private String audioPath = null;

    /**
     * Waveform BMP file
     */
    private String waveformFile = null;

    /**
     * If the player should play immediately when initialized or not
     */
    private boolean playOnStart = true;

    /**
     * Should move the scroll to match current playing position
     */
    boolean autoScroll = true;

    /**
     * The handler to process scrolling ticks
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Scrolling ticker
     */
    Runnable scrollRunnable = new ProgressTicker(this);

    /**
     * Removed together with the scroll ticker in onStop, so neither runs on the main looper after
     * the fragment stops.
     */
    Runnable resumeAutoScrollRunnable = new ResumeAutoScrollRunnable(this);


    /**
     * Factory to create a new instance for the seek bar fragment
     * @param audioMedia The audio media
     * @param waveformFile The waveform file
     * @return The seek bar
     */
    public static AudioRangeSeekBar newInstance(MediaInfo audioMedia, String waveformFile) {

        Logger.debug("AudioRangeSeekBar.newInstance");

        AudioRangeSeekBar fragment = new AudioRangeSeekBar();

        Bundle args = new Bundle();

        // Only path, length and waveform file are passed, so onCreateView reads the start and end
        // times as 0 and playOnStart as true.
        args.putString("m_AudioPath", audioMedia.fullPath);
        args.putInt("m_AudioLength", audioMedia.getDuration());
        args.putString("m_WaveformFile", waveformFile);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On attach handler
     */
    @Override
    public void onAttach(Context context) {
        // Stored before super and cleared on detach; onCreateView builds the timeline view with
        // this context, so it must be attached first.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * On detach handler
     */
    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    /**
     * On start handler
     */
    @Override
    public void onStart() {

        Logger.info("AudioRangeSeekBar.onStart");

        // Restart the waveform
        AudioTimelinePlayView view = this.timelineView;
        Logger.debug("AudioTimelinePlayView.reloadWaveform");
        // The view's waveformPath holds the waveform file given to its constructor, so no load
        // starts when there is no waveform file.
        if (view.waveformPath != null) {
            view.loadTask = new FrameDecodeTask(view);
            view.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{view.waveformPath, null, null});
        }

        this.screenWidth = DisplayUtils.getScreenWidth();

        // A new player is built on every start, replacing the one made in onCreateView, which is
        // released first; the fragment registers as state listener only on this instance.
        if (this.player != null) {
            CommandExecutor.getInstance().execute(this.player.finalizeAction);
        }
        this.player = new PlayerStateMachine(this.screenWidth);

        this.player.listener = this.timelineView;
        this.player.context.stateListener = this;

        // Start, end and source are set before initialize so the player is prepared for the
        // current selection.
        this.player.setVideoStart(this.startTime);
        this.player.setVideoEnd(this.endTime);
        this.player.setDataSource(this.audioPath);
        this.player.initialize();

        if (this.playOnStart) {
            // Playback starts at offset 0 of the selection.
            this.player.startPlaying(0);
        }
        super.onStart();
    }

    /**
     * On stop handler
     */
    @Override
    public void onStop() {

        Logger.info("AudioRangeSeekBar.onStop");

        // Stop the player
        Logger.debug("MediaPlayerStateMachine.stopPlaying");
        // The stop is executed first, then commands still queued for this player are cancelled.
        CommandExecutor.getInstance().execute(this.player.stopAction);
        CommandExecutor.getInstance().cancel(this.player);

        // Disarm the scroll runnable
        this.handler.removeCallbacks(this.scrollRunnable);
        // Both tickers are removed so no main-thread callback touches the view or player once
        // stopped.
        this.handler.removeCallbacks(this.resumeAutoScrollRunnable);

        // Release the waveform
        AudioTimelinePlayView view = this.timelineView;
        Logger.debug("AudioTimelinePlayView.releaseWaveform");
        // The bitmap is recycled here and a new load starts in onStart, so each start and stop
        // pair loads it once.
        if (view.waveform != null) {
            view.waveform.recycle();
            view.waveform = null;
        }
        if (view.loadTask != null) {
            view.loadTask.cancel(true);
            view.loadTask = null;
        }
        view.invalidate();

        super.onStop();
    }

    /**
     * On destroy handler
     */
    @Override
    public void onDestroy() {

        Logger.info("AudioRangeSeekBar.onDestroy");

        // Release the player
        Logger.debug("finalize");
        // Stop is sent only while playing; release is always sent.
        if (this.player.context.state == PlayerState.PLAYER_STATE_PLAYING) {
            CommandExecutor.getInstance().execute(this.player.stopAction);
        }
        CommandExecutor.getInstance().execute(this.player.finalizeAction);

        super.onDestroy();
    }

    /**
     * On pause handler
     */
    @Override
    public void onPause() {

        Logger.info("AudioRangeSeekBar.onPause");

        // Only a playing player is paused, and onResume only resumes a paused one, so a stopped or
        // not yet started player stays idle.
        if (this.player.isPlaying()) {
            this.player.pausePlaying();
        }

        super.onPause();
    }

    /**
     * The on resume handler
     */
    @Override
    public void onResume() {

        Logger.info("AudioRangeSeekBar.onResume");

        if (this.player.isPaused()) {
            this.player.resumePlaying();
        }

        super.onResume();
    }

    /**
     * The on save start handler
     * @param outState Out state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("m_AudioPath", this.audioPath);
            outState.putInt("m_AudioStartTime", this.startTime);
            outState.putInt("m_AudioEndTime", this.endTime);
            outState.putInt("m_AudioLength", this.audioLength);
            outState.putString("m_WaveformFile", this.waveformFile);
            outState.putBoolean("m_bPlayOnStart", this.playOnStart);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the view for the seek bar
     * @param inflater Layout inflater
     * @param container Container
     * @param savedInstanceState The bundle with init parameters
     * @return The view
     */
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Logger.info("AudioRangeSeekBar.onCreateView");

        // Saved state takes precedence over the factory arguments; without it getArguments() must
        // be non-null, which newInstance provides.
        if (savedInstanceState != null) {
            // we're recreating the fragment from a save state
            this.startTime = savedInstanceState.getInt("m_AudioStartTime");
            this.endTime = savedInstanceState.getInt("m_AudioEndTime");
            this.audioLength = savedInstanceState.getInt("m_AudioLength");
            this.audioPath = savedInstanceState.getString("m_AudioPath");
            this.waveformFile = savedInstanceState.getString("m_WaveformFile");
            this.playOnStart = savedInstanceState.getBoolean("m_bPlayOnStart", true);
        } else {
            this.startTime = getArguments().getInt("m_AudioStartTime");
            this.endTime = getArguments().getInt("m_AudioEndTime");
            this.audioLength = getArguments().getInt("m_AudioLength");
            this.audioPath = getArguments().getString("m_AudioPath");
            this.waveformFile = getArguments().getString("m_WaveformFile");
            this.playOnStart = getArguments().getBoolean("m_bPlayOnStart", true);
        }

        // Inflate the range seek layout
        final View view = this.getActivity().getLayoutInflater()
            .inflate(R.layout.audio_range_seek_bar, null, false);

        // Get the horizontal scroll
        this.scrollView = view.findViewById(R.id.audio_timeline_view_scroll);

        // Enable smooth scrolls
        this.scrollView.setSmoothScrollingEnabled(true);

        // Handle the scrolling
        this.scrollView.setOnTouchListener(new ControlsTouchListener(this));
        Point2 bmpSize = null;

        // If there is a saved waveform, use the size from it
        if (this.waveformFile != null &&
            FileUtils.fileExists(this.waveformFile)) {

            // Size comes from the stored bitmap when the file exists; a null result falls through
            // to the screen-based default.
            bmpSize = AudioWaveformUtil.checkBitmapSize(new File(this.waveformFile));
        }

        // If there is no saved waveform, use default size
        if (bmpSize == null) {
            // Default is full screen width by a third of its height, e.g. a 1080x1920 screen gives
            // 1080x640.
            Logger.error("AudioRangeSeekBar.onCreateView, bmpSize is NULL!");
            bmpSize = new Point2(
                DisplayUtils.getScreenWidth(),
                DisplayUtils.getScreenHeight() / 3
            );
        }

        // Check width
        if (bmpSize.x <= 0) {
            // Each axis is repaired separately, so a bitmap with only a bad height keeps its
            // width.
            Logger.error("AudioRangeSeekBar.onCreateView, bmpSize.width: " + bmpSize.x);
            // Default to screen width
            bmpSize.x = DisplayUtils.getScreenWidth();
        }

        // Check height
        if (bmpSize.y <= 0) {
            Logger.error("AudioRangeSeekBar.onCreateView, bmpSize.height: " + bmpSize.y);
            // Default to 1/3 screen height
            bmpSize.y = DisplayUtils.getScreenHeight() / 3;
        }

        // Create the user interface
        this.timelineView = new AudioTimelinePlayView(
                this.context,
                bmpSize,
                this.waveformFile
        );

        // Make sure the audio path is set
        this.timelineView.setAudioPath(this.audioPath);
        this.timelineView.setDelegate(new RangeSeekCallback(this));

        // Add the timeline view to the scroller and force a new layout pass
        this.scrollView.addView(this.timelineView);
        // Forces a layout pass so the scroller measures the new view at its waveform-based width.
        this.scrollView.requestLayout();

        int width = DisplayUtils.getScreenWidth();

        // A player exists from view creation so its source and selection can be set below; onStart
        // replaces it.
        this.player = new PlayerStateMachine(width);

        this.player.listener = this.timelineView;

        this.playPauseButton = view.findViewById(R.id.play_pause_button);

        // Colorize the button to match theme
        int pauseButtonColor = ContextCompat.getColor(this.getContext(), R.color.md_accent);
        // The filter belongs to the current drawable, so onStateChanged reapplies it after every
        // setImageResource.
        this.playPauseButton.getDrawable().setColorFilter(pauseButtonColor, PorterDuff.Mode.SRC_ATOP);

        // State changes are handled in onStateChanged
        this.playPauseButton.setOnClickListener(
            new PlayPauseClickListener(this)
        );

        // Seek step settings for the audio length
        final SeekStep settings = AudioWaveformUtil.getWaveformSettings(this.audioLength);

        // Forward and rewind share one step setting chosen from the audio length.
        final ImageButton forwardButton = view.findViewById(R.id.forward_button);
        forwardButton.getDrawable().setColorFilter(pauseButtonColor, PorterDuff.Mode.SRC_ATOP);
        forwardButton.setOnClickListener(new ForwardClickListener(this, settings));

        final ImageButton rewindButton = view.findViewById(R.id.replay_button);
        rewindButton.getDrawable().setColorFilter(pauseButtonColor, PorterDuff.Mode.SRC_ATOP);
        rewindButton.setOnClickListener(new RewindClickListener(this, settings));

        this.player.setDataSource(this.audioPath);
        // Must follow setAudioPath: the view keeps a duration read from file metadata and uses
        // this length only when none was read.
        this.timelineView.setAudioLength(this.audioLength);

        // The selection always starts as the whole file, replacing the start and end times read
        // above.
        this.startTime = 0;
        this.endTime = this.audioLength;

        this.player.setVideoStart(this.startTime);
        this.player.setVideoEnd(this.endTime);

        return view;
    } // onCreateView()

    /**
     * The player state changed handler
     * @param newState The new state
     */
    @Override
    public final void onStateChanged(PlayerState newState) {

        // Any exception, e.g. getContext() returning null after detach, is discarded so a late
        // state callback cannot crash.
        try {

            // Every state other than playing shows the play icon and stops the scroll ticker.
            if (newState == PlayerState.PLAYER_STATE_PLAYING) {

                this.playPauseButton.setImageResource(R.drawable.ic_pause_circle_filled_white);
                // Colorize the button to match theme
                int pauseButtonColor = ContextCompat.getColor(this.getContext(), R.color.md_accent);
                this.playPauseButton.getDrawable().setColorFilter(pauseButtonColor, PorterDuff.Mode.SRC_ATOP);

                // Kick off scroll
                this.handler.post(this.scrollRunnable);
            }
            else {

                this.playPauseButton.setImageResource(R.drawable.ic_play_circle_filled_white);
                // Colorize the button to match theme
                int pauseButtonColor = ContextCompat.getColor(this.getContext(), R.color.md_accent);
                this.playPauseButton.getDrawable().setColorFilter(pauseButtonColor, PorterDuff.Mode.SRC_ATOP);

                // stop any scrolling
                this.handler.removeCallbacks(this.scrollRunnable);
            }

        } catch (Throwable x) {
        }
    }

    /**
     * Scrolls the timeline so that the current play position stays visible
     * @param bar The seek bar
     */
    static void scrollToPlayPosition(AudioRangeSeekBar bar) {
        if (bar.autoScroll) {
            int scrollX = bar.scrollView.getScrollX();
            int visibleRight = bar.screenWidth + scrollX;
            AudioTimelinePlayView view = bar.timelineView;
            // Same geometry as the view's onDraw: width minus 36 dp, offset 18 dp.
            int trackWidth = view.getMeasuredWidth() - DisplayUtils.dpToPx(view.context, 36.0F);
            // Absolute track fraction start + (end - start) * progress; e.g. track 1000 px, start
            // 0.2, end 0.6, progress 0.5 give 18 dp + 400.
            int playX = (int) (DisplayUtils.dpToPx(view.context, 18.0F)
                    + trackWidth * (view.startProgress + (view.endProgress - view.startProgress) * view.progress));

            // Near the right edge: center the play position
            if (playX > visibleRight - (int) (0.075F * bar.screenWidth)) {
                // The trigger zone is the last 7.5% of screen width; with width 1000 and scrollX
                // 0, playX above 925 scrolls by playX - 500, centring it.
                int delta = playX - (scrollX + (visibleRight - scrollX) / 2);
                AudioTimelinePlayView timeline = bar.timelineView;
                int trackRight = timeline.getMeasuredWidth() - DisplayUtils.dpToPx(timeline.context, 36.0F)
                        + DisplayUtils.dpToPx(timeline.context, 18.0F);
                // Scrolls only forward, and only while the visible right edge is left of the track
                // end.
                if (delta > 0 && visibleRight < trackRight) {
                    bar.scrollView.smoothScrollBy(delta, 0);
                }
                // Returning here skips the left-edge check.
                return;
            }

            // Left of the visible area: scroll back
            if (playX < scrollX) {
                // Lands the play position 10% of screen width in from the left: new scrollX =
                // playX - 0.1 * screenWidth.
                int delta = playX - scrollX - (int) (0.1F * bar.screenWidth);
                bar.scrollView.smoothScrollBy(delta, 0);
            }
        }
    }
}
