package com.media.video.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper. arg1 carries the 0..100 value; arg2 chooses the setter, 0 for left and
 * anything else for right. Messages are dropped while playerListener is null.
 */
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
    int volume = msg.arg1;
    int isLeftOrRight = msg.arg2;

    if (this.stateMachine.playerListener == null) {
      return;
    }

    if (isLeftOrRight == 0) {
      this.stateMachine.playerListener.setLeftVolume(volume);
    }
    else
      this.stateMachine.playerListener.setRightVolume(volume);
  }
}
