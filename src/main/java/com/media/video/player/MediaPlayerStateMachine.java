/*
 * Drives one ZeoVideoView by queueing player actions that share a single PlayerContext onto the
 * ActionExecutor singleton. Public calls such as playFrom, seekTo, play and pause only enqueue
 * actions and register or unregister this object; the actions change context.currentState when
 * they run. reset reads the view's position, pauses once endPosition is reached, and posts the
 * progress percent, clamped to 0..100, through PlaybackHandler on the main looper.
 * StateMachineCompletionListener, installed in the constructor, marks completion and calls
 * release, so the next play starts over at startPosition.
 */
package com.media.video.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.media.common.action.Action;
import com.media.common.action.ActionExecutor;
import com.media.common.action.ActionObserver;
import com.media.common.action.Resettable;
import com.media.common.player.MediaPlayerControl;
import com.media.common.player.PlayerState;
import com.media.common.player.VolumeControl;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

public final class MediaPlayerStateMachine
  implements ActionObserver, Resettable, MediaPlayerControl
{
  public PlayerContext context = null;

  public PlayerActionInitialize prepareAction = null;
  private PlayerActionStart startAction = null;
  public PlayerActionPause pauseAction = null;
  public PlayerActionStop stopAction = null;
  private PlayerActionSeek seekAction = null;
  public FinalizeAction finalizeAction = null;
  private Handler handler = null;
  public VolumeControl playerListener = null;
  /**
   * Percent from the previous reset call; a message is posted only when the new percent differs
   * from it.
   */
  private int lastPercent = 0;
  /**
   * Set by StateMachineCompletionListener and by reset at endPosition. play reads it to choose a
   * restart from startPosition, and playFrom clears it.
   */
  boolean completed = false;

  protected MediaPlayerStateMachine()
  {
  }

  public MediaPlayerStateMachine(ZeoVideoView videoView, int percentageThreshold)
  {
    this.context = new PlayerContext();

    this.context.bufferPercent = percentageThreshold;

    this.context.videoView = videoView;

    this.prepareAction = new PlayerActionInitialize(this.context);
    this.startAction = new PlayerActionStart(this.context);
    this.pauseAction = new PlayerActionPause(this.context);
    this.stopAction = new PlayerActionStop(this.context);
    this.seekAction = new PlayerActionSeek(this.context);
    this.finalizeAction = new FinalizeAction(this.context);

    this.context.videoView.setOnCompletionListener(new StateMachineCompletionListener(this));

    // Bound to the main looper, so playerListener is called on the main thread whatever thread
    // reset runs on.
    this.handler = new PlaybackHandler(this, Looper.getMainLooper());
  }

  public final void playFrom(int position)
  {
    // 0 means resume from the start position in startPosition, so position 0 cannot be requested
    // explicitly here.
    if (position == 0) {
      this.context.seekPosition = this.context.startPosition;
    }
    else
      this.context.seekPosition = position;

    // The enqueue order matters. A playing view is paused first, and a view not in a playback
    // state gets prepareAction before the seek, since isActionAllowed refuses SEEK in IDLE. Start
    // comes last, so playback begins at the new position.
    if (this.context.currentState == PlayerState.PLAYER_STATE_PLAYING) {
      ActionExecutor.getInstance().enqueue(this.pauseAction);
    }
    if (!this.context.videoView.isInPlaybackState()) {
      ActionExecutor.getInstance().enqueue(this.prepareAction);
    }
    ActionExecutor.getInstance().enqueue(this.seekAction);
    ActionExecutor.getInstance().enqueue(this.startAction);
    ActionExecutor.getInstance().register(this);

    this.completed = false;
  }

  @Override
  public final void seekTo(int position)
  {
    // Follows the same steps as playFrom but queues neither pause nor start, and a position of 0
    // here seeks to 0 itself.
    this.context.seekPosition = position;

    if (!this.context.videoView.isInPlaybackState()) {
      ActionExecutor.getInstance().enqueue(this.prepareAction);
    }
    ActionExecutor.getInstance().enqueue(this.seekAction);
  }

  @Override
  public final boolean isPlaying()
  {
    return this.context.videoView.isPlaying();
  }

  public final void play()
  {
    // After completion the view was released, so play restarts through the full playFrom sequence
    // at startPosition instead of a bare start.
    if (this.completed)
      playFrom(0);
    else {
      ActionExecutor.getInstance().enqueue(this.startAction);
    }
    ActionExecutor.getInstance().register(this);
  }

  public final void pause()
  {
    ActionExecutor.getInstance().enqueue(this.pauseAction);
    // play and playFrom register this machine again.
    ActionExecutor.getInstance().unregister(this);
  }

  public final void release()
  {
    // Drops this player's queued actions and forces IDLE without touching the video view.
    ActionExecutor.getInstance().cancelActions(this);

    this.context.currentState = PlayerState.PLAYER_STATE_IDLE;

    ActionExecutor.getInstance().unregister(this);
  }

  public final void setStartPosition(int time)
  {
    this.context.startPosition = time;
  }

  public final void setEndPosition(int time)
  {
    this.context.endPosition = time;
  }

  @Override
  public final void onActionStart(Action action)
  {
    Logger.warn("MediaPlayerStateMachine.executionStarted - " + action.getAction());
  }

  @Override
  public final void onActionEnd(Action action)
  {
  }

  @Override
  public final void onActionFailed(Action action)
  {
  }

  @Override
  public final void reset()
  {
    // Nothing is measured while the view isn't playing, so lastPercent keeps its old value across
    // pauses.
    if (!this.context.videoView.isPlaying()) {
      return;
    }
    try
    {
      // Reaching the end position pauses and marks completed, so the next play restarts from
      // startPosition.
      if ((this.context.currentState == PlayerState.PLAYER_STATE_PLAYING) && 
        (this.context.videoView.getCurrentPosition() >= this.context.endPosition)) {
        // pause only enqueues the pause action, so currentState is still PLAYING below and the
        // posted message carries completed = 1.
        pause();
        this.completed = true;
      }

      // Progress across the start..end window. Example: start 10000, end 30000 and position 15000
      // give 5000 / 20000 * 100 = 25. When end equals start, the double division yields infinity
      // or NaN. The cast turns these into Integer.MAX_VALUE, MIN_VALUE or 0, and the clamps below
      // keep the result within 0..100.
      int percent = (int)((this.context.videoView.getCurrentPosition() - this.context.startPosition) / ((double) this.context.endPosition - this.context.startPosition) * 100.0D);

      percent = percent < 0 ? 0 : percent;
      percent = percent > 100 ? 100 : percent;

      if ((this.lastPercent != percent) && (this.context.currentState == PlayerState.PLAYER_STATE_PLAYING)) {
        // arg1 carries the percent, and arg2 is 1 once completed, which PlaybackHandler uses to
        // pick the listener call.
        Message msg = Message.obtain(this.handler);
        msg.arg1 = percent;
        msg.arg2 = (this.completed ? 1 : 0);
        msg.sendToTarget();
      }

      this.lastPercent = percent;
    } catch (IllegalStateException ex) {
      ex.printStackTrace();
      Logger.error("MediaPlayer.sleepPeriodTimeout invalid state: " + this.context.currentState);
      CrashReporter.logException(ex);
    }
  }

  @Override
  public final void onStopped()
  {
  }

  @Override
  public final boolean isEnabled()
  {
    return true;
  }

  /**
   * The actions of this machine are the ones sharing its context.
   */
  @Override
  public final boolean owns(Action action)
  {
    return (action instanceof BasePlayerAction) && (((BasePlayerAction) action).playerContext == this.context);
  }

  @Override
  public final int getVideoWidth() {
    return this.context.startPosition;
  }

  @Override
  public final int getCurrentPosition()
  {
    // 0 without a view; ZeoVideoView also returns 0 outside its playback states.
    if (this.context.videoView != null) {
      return this.context.videoView.getCurrentPosition();
    }

    return 0;
  }

  @Override
  public final int getDuration()
  {
    // Passes through ZeoVideoView's -1 when its player isn't in a playback state.
    if (this.context.videoView != null) {
      return this.context.videoView.getDuration();
    }

    return 0;
  }

  @Override
  public final int getVideoHeight()
  {
    // endPosition when it is positive, otherwise the full duration.
    if (this.context.endPosition > 0) {
      return this.context.endPosition;
    }

    return getDuration();
  }
}
