package com.media.video.player;

import android.media.MediaPlayer;

import com.media.common.action.ActionExecutor;
import com.media.common.player.PlayerState;

final class StateMachineCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final MediaPlayerStateMachine stateMachine;

  StateMachineCompletionListener(MediaPlayerStateMachine stateMachine)
  {
    this.stateMachine = stateMachine;
  }

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer)
  {
    // release then overwrites COMPLETED with IDLE before prepareAction is queued for the next
    // play. Marked completed, the next play() starts again at the start position.
    this.stateMachine.context.currentState = PlayerState.PLAYER_STATE_COMPLETED;
    this.stateMachine.completed = true;

    this.stateMachine.release();
    ActionExecutor.getInstance().enqueue(this.stateMachine.prepareAction);
  }
}
