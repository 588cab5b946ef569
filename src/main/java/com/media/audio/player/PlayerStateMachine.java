package com.media.audio.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.media.audio.player2.PlayerContext;
import com.media.common.action.Action;
import com.media.common.action.ActionExecutor;
import com.media.common.action.ActionObserver;
import com.media.common.action.TimeoutListener;
import com.media.common.player.MediaPlayerControl;
import com.media.common.player.PlayerProgressListener;
import com.media.common.player.PlayerState;
import com.media.common.player.PlayerStateListener;
import com.media.common.util.Logger;

import java.util.Locale;

/**
 * Object of this class holds current state and available methods to change
 * player state for audio player state machine
 * 
 */
public final class PlayerStateMachine implements TimeoutListener,
        MediaPlayer.OnErrorListener, ActionObserver, MediaPlayerControl
{
    /**
     * One context shared by all actions, so a state set by one action is seen by the others.
     */
    public PlayerContext player;
    private InitializeAction initializeAction;
    public StartAction startAction;
    private PauseAction pauseAction;
    public StopAction stopAction;
    private SeekAction seekAction;
    public FinalizeAction finalizeAction;
    private Handler handler;
    public PlayerProgressListener progressListener;
    private int pendingValue;
    public boolean endReached;

    /**
     * Leaves every field null; most methods dereference player and need the setup done by the
     * public constructor.
     */
    protected PlayerStateMachine()
    {
        player = null;
        initializeAction = null;
        startAction = null;
        pauseAction = null;
        stopAction = null;
        seekAction = null;
        finalizeAction = null;
        handler = null;
        progressListener = null;
        pendingValue = 0;
        endReached = false;
    }

    /**
     * Audio player state machine constructor.
     * 
     * @param sessionId
     *            session id
     */
    public PlayerStateMachine(int sessionId)
    {
        this.player = new PlayerContext();
        this.player.sessionId = sessionId;

        this.player.mediaPlayer = new MediaPlayer();
        Logger.debug("AudioPlayerStateMachine MediaPlayer created ");

        initializeAction = new InitializeAction(this.player);
        startAction = new StartAction(this.player);
        pauseAction = new PauseAction(this.player);
        stopAction = new StopAction(this.player);
        // SeekAction must be built after mediaPlayer exists, because its constructor registers a
        // seek listener on it.
        seekAction = new SeekAction(this.player);
        finalizeAction = new FinalizeAction(this.player);

        this.player.mediaPlayer.setOnErrorListener(this);
        this.player.mediaPlayer.setOnCompletionListener(new CompletionListener(
                this));
        // Progress messages are delivered on the main looper, so progress listener calls run on
        // the main thread.
        this.handler = new ProgressHandler(this, Looper.getMainLooper());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Logger.error("AudioPlayerStateMachine.onError, what: " + what
                + " extra: " + extra);

        // Returning false leaves the error unhandled, so MediaPlayer also calls the completion
        // listener afterwards.
        return false;
    }

    /**
     * Initialize the player. It is just enqueued in the action queue and
     * executed as action in the queue handler thread.
     */
    public final void initialize()
    {
        Logger.debug("AudioPlayerStateMachine.initialize");

        // Resetting first puts the player back in idle and sets the state to IDLE before the
        // action is queued.
        reset();

        ActionExecutor.getInstance().enqueue(initializeAction);
    }

    /**
     * Start playing. Playback is started at the configured video start time.
     */
    public final void startPlaying()
    {
        Logger.debug("AudioPlayerStateMachine.startPlaying");
        
        // Every start replays from videoStart; a paused position is not resumed.
        player.seekPoint = player.videoStart;
        
        // PLAYING is paused first, IDLE and COMPLETED get a fresh initialize, and other states go
        // straight to the seek.
        if (player.state == PlayerState.PLAYER_STATE_PLAYING)
        {
            ActionExecutor.getInstance().enqueue(pauseAction);
        }
        else if (player.state == PlayerState.PLAYER_STATE_IDLE)
        {
            initialize();
        }
        else if (player.state == PlayerState.PLAYER_STATE_COMPLETED)
        {
            reset();
            initialize();
        }
        
        // The seek is queued before start so playback begins at seekPoint.
        ActionExecutor.getInstance().enqueue(seekAction);
        ActionExecutor.getInstance().enqueue(startAction);
        // Timeout callbacks drive the end-time check and progress reports; pause and stop
        // unregister them.
        ActionExecutor.getInstance().registerTimeoutListener((TimeoutListener) this);
        
        endReached = false;
    }

    /**
     * Gets the current playback position.
     * 
     * @return the current position in milliseconds, 0 if there is no media
     *         player
     */
    @Override
    public final int getCurrentPosition()
    {
        if (player.mediaPlayer != null)
            return player.mediaPlayer.getCurrentPosition();
        else
            return 0;
    }

    /**
     * Gets the duration of the file specified as data source.
     * 
     * @return the duration in milliseconds, 0 if there is no media player
     */
    @Override
    public final int getDuration()
    {
        if (player.mediaPlayer != null)
            return player.mediaPlayer.getDuration();
        else
            return 0;
    }

    /**
     * Seek to specified time position. The seek may not be completed when
     * this call returns.
     * 
     * @param msec
     *            - the offset in milliseconds from the start to seek to
     */
    @Override
    public final void seekTo(int msec)
    {
        // This bypasses SeekAction, so no SEEKING state is set and SeekCompleteListener ignores
        // the completion.
        if (player.mediaPlayer != null)
            player.mediaPlayer.seekTo(msec);

        Logger.debug("AudioPlayerStateMachine MediaPlayer.seekTo  ");
    }

    /**
     * Tells if the media player is playing.
     * 
     * @return true if currently playing, false otherwise
     */
    @Override
    public final boolean isPlaying()
    {
        if (player.mediaPlayer == null)
            return false;
        else
            return player.mediaPlayer.isPlaying();
    }

    /**
     * Pause playback.
     */
    public final void pausePlaying()
    {
        Logger.debug("pausePlaying");
        ActionExecutor.getInstance().enqueue(pauseAction);
        // Timeouts stop as soon as the pause is requested, before the queued pause has run.
        ActionExecutor.getInstance().unregisterTimeoutListener(this);
    }

    /**
     * Stops playback.
     */
    public final void stopPlaying()
    {
        Logger.debug("AudioPlayerStateMachine.stopPlaying");

        ActionExecutor.getInstance().enqueue(stopAction);
        ActionExecutor.getInstance().unregisterTimeoutListener(this);
    }

    /**
     * Sets IDLE without notifying the state listener.
     */
    public final void reset()
    {
        Logger.debug("AudioPlayerStateMachine.reset");

        if (player.mediaPlayer != null)
            player.mediaPlayer.reset();
        player.state = PlayerState.PLAYER_STATE_IDLE;
    }

    /**
     * Set start (offset) time of the playback.
     * 
     * @param msSec
     *            time in milliseconds
     */
    public void setVideoStartTime(int msSec)
    {
        Logger.debug(String.format("setVideoStartTime : %d", msSec));

        player.videoStart = msSec;
    }

    /**
     * Set end time of the playback.
     * 
     * @param msSec
     *            - time in milliseconds
     */
    public void setVideoEndTime(int msSec)
    {
        Logger.debug("AudioPlayerStateMachine.setVideoEndTime: " + msSec);

        player.videoEnd = msSec;
    }

    /**
     * Set the path of the file to play.
     * 
     * @param dataSource
     *            - file path
     */
    public void setSourcePath(String dataSource)
    {
        player.dataSource = dataSource;
    }

    @Override
    public void onActionFailed(Action action)
    {
        Logger.warn("AudioPlayerStateMachine.executionFailed - "
                + action.getName());
    }

    @Override
    public void onActionEnd(Action action)
    {
        Logger.debug("AudioPlayerStateMachine.executionCompleted - "
                + action.getName());
    }

    @Override
    public void onActionStart(Action action)
    {

    }

    /**
     * Called periodically while playing: pauses playback once the end time is
     * reached and posts the progress to the main thread.
     */
    @Override
    public void sleepPeriodTimeout()
    {
        if (player.mediaPlayer == null)
        {
            return;
        }

        if (!player.mediaPlayer.isPlaying())
            return;

        try
        {
            // A videoEnd of 0 or less means no end time, so playback is not paused here.
            if (player.videoEnd > 0)
            {
                if (player.state == PlayerState.PLAYER_STATE_PLAYING)
                {
                    if (player.mediaPlayer.getCurrentPosition() >= player.videoEnd)
                    {
                        Logger.debug(String.format(Locale.US,
                                "End of video reached. Current pos: %d Video End: %d",
                                player.mediaPlayer.getCurrentPosition(), player.videoEnd));
                        // pausePlaying also unregisters this listener; endReached makes any
                        // message sent below report playback end.
                        pausePlaying();
                        endReached = true;
                    }
                }
            }

            float position = 0;
            if (player.mediaPlayer != null)
            {
                // For example, videoStart 1000, videoEnd 5000 and position 3000 give (3000 - 1000)
                // / 4000 * 100 = 50. Without an end time the range ends at the duration. Float
                // division never throws, even for a zero range.
                position = (player.mediaPlayer.getCurrentPosition() - player.videoStart)
                        / ((float) getEndTime() - player.videoStart) * 100.0f;

                // Clamped to 0..100 for positions before videoStart or past videoEnd.
                position = position < 0 ? 0 : position;
                position = position > 100 ? 100 : position;
            }
            // Progress is posted only in PLAYING, so nothing is sent while seeking or paused.
            if (player.state == PlayerState.PLAYER_STATE_PLAYING)
            {
                Message m = Message.obtain(handler);
                // The percentage is sent as an int scaled by 1000, e.g. 50.5 becomes 50500;
                // ProgressHandler divides it back.
                m.arg1 = (int) (position * 1000);
                m.arg2 = endReached ? 1 : 0;

                m.sendToTarget();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            Logger.error("MediaPlayer.sleepPeriodTimeout invalid state: " + player.state);
        }
    }

    public void setStateListener(PlayerStateListener listener)
    {
        player.stateListener = listener;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public void onFinished()
    {
    }

    @Override
    public int getStartTime()
    {
        return player.videoStart;
    }

    @Override
    public int getEndTime()
    {
        // Without an end time the full duration is used, e.g. videoEnd 0 and duration 180000 give
        // 180000.
        return (player.videoEnd > 0) ? player.videoEnd : getDuration();
    }
}
