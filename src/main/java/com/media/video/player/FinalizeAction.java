/*
 * Moves a player's shared context to FINALIZED and tells its stateListener, after the legality
 * check in BasePlayerAction.
 */
package com.media.video.player;

import com.media.common.player.PlayerAction;
import com.media.common.player.PlayerState;

public final class FinalizeAction extends BasePlayerAction
{
  public FinalizeAction(PlayerContext context)
  {
    this.playerContext = context;
    this.action = PlayerAction.PLAYER_ACTION_FINALIZE;
  }

  @Override
  public final boolean execute()
  {
    // Finalizing twice returns true without a second check or listener call.
    if (this.playerContext.currentState.equals(PlayerState.PLAYER_STATE_FINALIZED)) {
      return true;
    }

    if (!isActionAllowed()) {
      return false;
    }

    this.playerContext.currentState = PlayerState.PLAYER_STATE_FINALIZED;

    if (this.playerContext.stateListener != null) {
      this.playerContext.stateListener.onStateChanged(PlayerState.PLAYER_STATE_FINALIZED);
    }

    return true;
  }

  @Override
  public final boolean isWaiting()
  {
    return true;
  }
}
