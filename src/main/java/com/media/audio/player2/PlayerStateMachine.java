/*
 * Drives one MediaPlayer through queued player actions: the public play, pause, seek and stop
 * calls set fields on a shared PlayerContext and enqueue the matching action on the shared
 * ActionExecutor, where each action checks the state and moves it on. While registered as the
 * executor's timeout listener, each sleepPeriodTimeout computes progress between the clip start
 * and end, pauses at the clip end and posts the result to a ProgressHandler on the main looper.
 */
package com.media.audio.player2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.media.common.action.Action;
import com.media.common.action.ActionExecutor;
import com.media.common.action.ActionObserver;
import com.media.common.action.TimeoutListener;
import com.media.common.util.Logger;
import com.media.common.player.MediaPlayerControl;
import com.media.common.player.PlayerState;
import com.media.common.player.PlayerStateListener;
import com.media.common.player.VolumeControl;

public final class PlayerStateMachine implements ActionObserver, TimeoutListener, MediaPlayerControl {

	protected PlayerStateMachine() {
		super();
	}

	/**
	 * Every action is built on the same context, and SeekAction sets its seek-complete listener on
	 * the MediaPlayer, so the player must be made before the actions.
	 */
	public PlayerStateMachine(int sessionId) {
		super();
		context = new PlayerContext();
		context.sessionId = sessionId;
		context.mediaPlayer = new MediaPlayer();
		initializeAction = new InitializeAction(context);
		startAction = new StartAction(context);
		pauseAction = new PauseAction(context);
		stopAction = new StopAction(context);
		seekAction = new SeekAction(context);
		finalizeAction = new FinalizeAction(context);
		context.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		handler = new ProgressHandler(this, Looper.getMainLooper());
	}

	public void initialize() {
		Logger.debug("initialize");
		// reset drops this machine's queued actions and sets IDLE, a state in which
		// InitializeAction is allowed.
		reset();
		ActionExecutor.getInstance().enqueue(initializeAction);
	}

	public void startPlaying(int seekPoint) {
		Logger.debug("MediaPlyerStateMachine.startPlaying at time " + seekPoint + " Video Start Time: " + context.videoStart);
		// A seek point of 0 means play from the clip start: with videoStart 4000, startPlaying(0)
		// stores 4000, which is nonzero, so a seek is queued below.
		if(seekPoint == 0)
			context.seekPoint = context.videoStart;
		else 
			context.seekPoint = seekPoint;
		
		// From PLAYING a pause is queued first, and the seek and start queued below come after it.
		if(context.state == PlayerState.PLAYER_STATE_PLAYING)
			ActionExecutor.getInstance().enqueue(pauseAction);
		else if(context.state == PlayerState.PLAYER_STATE_IDLE) {
			initialize();
		}
		else if(context.state == PlayerState.PLAYER_STATE_COMPLETED || context.state == PlayerState.PLAYER_STATE_STOPPED) {
			reset();
			initialize();
		}
		
		// After initialize the state is IDLE or INITIALIZED, so a seek is queued only for a
		// nonzero seek point; from PAUSED or PLAYING it is always queued.
		if((context.state != PlayerState.PLAYER_STATE_IDLE && context.state != PlayerState.PLAYER_STATE_INITIALIZED) || context.seekPoint != 0) { 
			ActionExecutor.getInstance().enqueue(seekAction);
			ActionExecutor.getInstance().enqueue(startAction);
		}
		else
			ActionExecutor.getInstance().enqueue(startAction);
		// Registering starts the progress ticks in sleepPeriodTimeout; clearing ended stops
		// resumePlaying from restarting the clip.
		ActionExecutor.getInstance().registerTimeoutListener(this);
		this.ended = false;
	}

	@Override
	public void seekTo(int seekPoint) {
		context.seekPoint = seekPoint;
		ActionExecutor.getInstance().enqueue(seekAction);
	}
	
	@Override
	public boolean isPlaying() {
		return context.mediaPlayer != null && context.mediaPlayer.isPlaying();
	}

	public void resumePlaying() {
		Logger.debug("resumePlaying");
		// Once the clip end was reached, resuming restarts from the clip start rather than
		// continuing past videoEnd.
		if(ended)
			startPlaying(0);
		else ActionExecutor.getInstance().enqueue(startAction);
		ActionExecutor.getInstance().registerTimeoutListener(this);
	}

	public void pausePlaying() {
		Logger.debug("pausePlaying");
		ActionExecutor.getInstance().enqueue(pauseAction);
		ActionExecutor.getInstance().unregisterTimeoutListener(this);
	}

	public void stopPlaying() {
		Logger.debug("stopPlaying");
		ActionExecutor.getInstance().enqueue(stopAction);
		ActionExecutor.getInstance().unregisterTimeoutListener(this);
	}

	/**
	 * The play button: pauses while playing, resumes when paused, else plays from the clip start.
	 */
	public void startPause() {
		if(isPlaying())
			pausePlaying();
		else if(isPaused())
			resumePlaying();
		else
			startPlaying(0);
	}

	public void reset() {
		Logger.debug("MediaPlayerStateMachine.reset");
		// Only this player's queued actions are dropped; other players share the executor.
		ActionExecutor.getInstance().cancelActions(this);
		context.state = PlayerState.PLAYER_STATE_IDLE;
		ActionExecutor.getInstance().unregisterTimeoutListener(this);
	}

	public void setVideoStart(int videoStart) {
		this.context.videoStart = videoStart;
	}
	
	public void setVideoEnd(int videoEnd) {
		this.context.videoEnd = videoEnd;
	}

	public void setDataSource(String dataSource) {
		this.context.dataSource = dataSource;
	}

	public void setStateListener(PlayerStateListener listener) {
		this.context.stateListener = listener;
	}

	public boolean isCompleted() {
		return this.context.state == PlayerState.PLAYER_STATE_COMPLETED;
	}

	/**
	 * The actions of this machine are the ones sharing its context.
	 */
	@Override
	public boolean owns(Action action) {
		// Matches on the identical context object, so the actions of another machine, built on its
		// own context, never match.
		return action instanceof PlayerAction && ((PlayerAction) action).context == context;
	}

	@Override
	public void executionFailed(Action action) {
		Logger.warn("MediaPlayerStateMachine.executionFailed - " + action.getAction());
	}

	@Override
	public void executionStarted(Action action) {

	}

	@Override
	public void executionCompleted(Action action) {
		Logger.debug("MediaPlayerStateMachine.executionCompleted - " + action.getAction());
	}

	private InitializeAction initializeAction = null;
	private StartAction startAction = null;
	public PauseAction pauseAction = null;
	public StopAction stopAction = null;
	private SeekAction seekAction = null;
	public FinalizeAction finalizeAction = null;

	public PlayerContext context = null;
	private Handler handler = null;

	public VolumeControl listener = null;
	private int lastPosition = 0;
	private boolean ended = false;

	@Override
	public void onFinished() {

	}

	@Override
	public void sleepPeriodTimeout() {
		try
		{
			// No progress is computed while the player is null or not playing, as after
			// FinalizeAction.
			if (!isPlaying())
				return;
			
			// Positions are in milliseconds. A videoEnd of 0 or less means no end time: the file
			// plays to its end.
			if (context.state == PlayerState.PLAYER_STATE_PLAYING && context.videoEnd > 0 && context.mediaPlayer.getCurrentPosition() >= context.videoEnd) {
				Logger.debug(String.format("End of video reached. Current pos: %d Video End: %d", context.mediaPlayer.getCurrentPosition(), context.videoEnd));
				// The pause is only queued here; ended stays true until startPlaying clears it.
				pausePlaying();
				ended = true;
			}
			
			// Progress is a percentage of the span from videoStart to getVideoHeight: with
			// videoStart 2000, videoEnd 12000 and position 7000, pos is 5000 / 10000 * 100 = 50,
			// then kept within 0 to 100.
			float pos = (context.mediaPlayer.getCurrentPosition() - context.videoStart) / ((float) getVideoHeight() - context.videoStart) * 100f;
			if (pos < 0) 
				pos = 0;
			if (pos > 100)
				pos = 100;
	
			if (context.state == PlayerState.PLAYER_STATE_PLAYING) {
				Message msg = Message.obtain(handler);
				// Message arguments are ints, so the percent is scaled by 1000 to keep three
				// decimals: 50 becomes 50000, and arg2 carries ended as 1 or 0.
				msg.arg1 = (int) (pos * 1000);
				msg.arg2 = ended ? 1 : 0;
				msg.sendToTarget();
			}
		} catch (IllegalStateException ex)
		{
			ex.printStackTrace();
			Logger.error("MediaPlayer.sleepPeriodTimeout invalid state: " + context.state);
		}
	}

	@Override
	public boolean isActive() {
		return true;
	}

	public boolean isPaused() {
		return this.context.state == PlayerState.PLAYER_STATE_PAUSED;
	}

	public boolean isInactive() {
		return (this.context.state == PlayerState.PLAYER_STATE_ERROR ||
				this.context.state == PlayerState.PLAYER_STATE_COMPLETED ||
				this.context.state == PlayerState.PLAYER_STATE_IDLE ||
				this.context.state == PlayerState.PLAYER_STATE_STOPPED );
	}

	@Override
	public int getVideoWidth() {
		return this.context.videoStart;
	}

	@Override
	public int getCurrentPosition() {
		if(this.context.mediaPlayer != null)
			return this.context.mediaPlayer.getCurrentPosition();
		else return 0;
	}

	@Override
	public int getDuration() {
		if(this.context.mediaPlayer != null)
			return this.context.mediaPlayer.getDuration();
		else return 0;
	}

	@Override
	public int getVideoHeight() {
		// The clip end when one is set, else the full duration; sleepPeriodTimeout uses it as the
		// top of the progress range.
		if (this.context.videoEnd > 0)
			return this.context.videoEnd;
		else
			return getDuration();
	}
}
