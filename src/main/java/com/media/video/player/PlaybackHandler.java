/*
 * Handles MediaPlayerStateMachine's progress messages on the given looper. arg1's percent goes to
 * playerListener.setLeftVolume while arg2 is 0 and to setRightVolume once arg2 marks completion,
 * and nowhere while no listener is set.
 */
package com.media.video.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlaybackHandler extends Handler
{
  final MediaPlayerStateMachine stateMachine;

  PlaybackHandler(MediaPlayerStateMachine stateMachine, Looper looper)
  {
    super(looper);
    this.stateMachine = stateMachine;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    int percent = msg.arg1;
    int completed = msg.arg2;

    if (this.stateMachine.playerListener == null) {
      return;
    }

    if (completed == 0) {
      this.stateMachine.playerListener.setLeftVolume(percent);
    }
    else
      this.stateMachine.playerListener.setRightVolume(percent);
  }
}
