/*
 * Runs on the main looper, turning progress messages posted by the state machine's periodic
 * timeout into percentages for the owner's progress listener.
 */
package com.media.audio.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.media.common.util.Logger;

final class ProgressHandler extends Handler
{
    private final PlayerStateMachine owner;

    ProgressHandler(PlayerStateMachine owner, Looper mainLooper)
    {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        // arg1 holds the percentage times 1000, so 50000 gives 50.0.
        float progress = message.arg1 / (float) 1000;
        // Non-zero arg2 means the end time was reached, which routes to onPlaybackEnd.
        int isLast = message.arg2;

        if (owner.progressListener == null)
        {
            Logger.warn("AudioPlayerStateMachine.onProgress, m_PlayerProgressListener is NULL!");
            return;
        }
        else if (isLast == 0)
            owner.progressListener.onProgress(progress);
        else
            owner.progressListener.onPlaybackEnd(progress);
    }
}
