/*
 * Base for the player actions that ActionExecutor runs. Each subclass points playerContext at the
 * context it shares with the other actions of one player, and sets action. FinalizeAction, for
 * one, calls isActionAllowed in execute before it changes the context's currentState. Because the
 * allowed table reads that shared currentState, a player's actions must run in an order that
 * follows legal transitions. The scheduling answers are fixed: every action is blocking, and none
 * is periodic, delayed or background, so each needs the main thread. priority, retryable and
 * cancellable are fields a subclass may change.
 */
package com.media.video.player;

import com.media.common.action.Action;
import com.media.common.player.PlayerAction;
import com.media.common.util.Logger;

public abstract class BasePlayerAction
  implements Action
{
  /**
   * Returned by getPriority. No code here assigns it, so it stays 0 unless a subclass sets it.
   */
  protected int priority;
  /**
   * Shared with the other actions of the same player, and MediaPlayerStateMachine.owns compares
   * this reference to find a player's actions. It must be set before isActionAllowed runs, because
   * that method reads currentState through it.
   */
  protected PlayerContext playerContext = null;
  public PlayerAction action;
  private boolean cancelled = false;

  protected boolean retryable = true;
  protected boolean cancellable = true;

  /**
   * Looks up whether action may run from the context's current state, and logs an error when it
   * can't. FINALIZE is allowed from each listed state, while a state that isn't listed, such as
   * FINALIZED, leaves allowed false. Example: PAUSE while PLAYING passes, but START while PLAYING
   * is refused and logged with the message below.
   */
  protected final boolean isActionAllowed()
  {
    boolean allowed = false;

    PlayerAction currentAction = this.action;
    switch (this.playerContext.currentState)
    {
    case PLAYER_STATE_IDLE:
      if ((currentAction == PlayerAction.PLAYER_ACTION_INITIALIZE) || (currentAction == PlayerAction.PLAYER_ACTION_FINALIZE))
        allowed = true; 
      break;
    case PLAYER_STATE_INITIALIZED: 
      if ((currentAction == PlayerAction.PLAYER_ACTION_START) || (currentAction == PlayerAction.PLAYER_ACTION_SEEK) || (currentAction == PlayerAction.PLAYER_ACTION_STOP) || (currentAction == PlayerAction.PLAYER_ACTION_FINALIZE))
        allowed = true; 
      break;
    case PLAYER_STATE_PLAYING: 
      if ((currentAction == PlayerAction.PLAYER_ACTION_SEEK) || (currentAction == PlayerAction.PLAYER_ACTION_STOP) || (currentAction == PlayerAction.PLAYER_ACTION_PAUSE) || (currentAction == PlayerAction.PLAYER_ACTION_FINALIZE))
        allowed = true; 
      break;
    case PLAYER_STATE_PAUSED: 
      if ((currentAction == PlayerAction.PLAYER_ACTION_START) || (currentAction == PlayerAction.PLAYER_ACTION_STOP) || (currentAction == PlayerAction.PLAYER_ACTION_PAUSE) || (currentAction == PlayerAction.PLAYER_ACTION_SEEK) || (currentAction == PlayerAction.PLAYER_ACTION_FINALIZE))
        allowed = true; 
      break;
    case PLAYER_STATE_STOPPED: 
      // STOPPED accepts PREPARE but neither START nor SEEK, so playback after a stop needs a
      // prepare action first.
      if ((currentAction == PlayerAction.PLAYER_ACTION_STOP) || (currentAction == PlayerAction.PLAYER_ACTION_PREPARE) || (currentAction == PlayerAction.PLAYER_ACTION_FINALIZE))
        allowed = true; 
      break;
    case PLAYER_STATE_SEEKING: 
      if ((currentAction == PlayerAction.PLAYER_ACTION_FINALIZE) || (currentAction == PlayerAction.PLAYER_ACTION_SEEK))
        allowed = true; 
      break;
    case PLAYER_STATE_ERROR: 
      if ((currentAction == PlayerAction.PLAYER_ACTION_SEEK) || (currentAction == PlayerAction.PLAYER_ACTION_FINALIZE))
        allowed = true; 
      break;
    case PLAYER_STATE_COMPLETED: 
      if ((currentAction == PlayerAction.PLAYER_ACTION_SEEK) || (currentAction == PlayerAction.PLAYER_ACTION_STOP) || (currentAction == PlayerAction.PLAYER_ACTION_FINALIZE))
        allowed = true;
      break;
    }

    if (!allowed)
    {
      Logger.error(String.format("Player action %s cannot be executed in state %s", new Object[] { this.action.toString(), this.playerContext.currentState.toString() }));

      return false;
    }

    return true;
  }

  @Override
  public final PlayerAction getAction()
  {
    return this.action;
  }

  @Override
  public final int getPriority()
  {
    return this.priority;
  }

  @Override
  public final boolean isCancellable()
  {
    return this.cancellable;
  }

  @Override
  public final boolean isRetryable()
  {
    return this.retryable;
  }

  @Override
  public final boolean isCancelled()
  {
    return this.cancelled;
  }

  @Override
  public final boolean isBlocking()
  {
    return true;
  }

  @Override
  public final boolean isPeriodic()
  {
    return false;
  }

  @Override
  public final boolean isDelayed()
  {
    return false;
  }

  @Override
  public final boolean isBackground()
  {
    return false;
  }

  /**
   * Not in the background: the executor runs these on the main thread, where the video view lives.
   */
  @Override
  public final boolean needsMainThread()
  {
    return !isBackground();
  }
}
