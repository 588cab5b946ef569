/*
 * Finishes a seek started by the seek action by restoring the state saved before seeking, then
 * clears the one-second executor delay that action set.
 */
package com.media.audio.player;

import android.media.MediaPlayer;

import com.media.common.action.ActionExecutor;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
    private final SeekAction owner;

    SeekCompleteListener(SeekAction owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
        // Seeks issued while this flag is false, such as the state machine's direct seekTo, are
        // ignored here.
        if (owner.seeking == false)
            return;

        if (owner.context.state == PlayerState.PLAYER_STATE_SEEKING)
        {
            owner.context.state = owner.context.previousState;
        }
        else
        {
            Logger.warn(String.format("onSeekComplete is called in invalid state %s",
                    owner.context.state));
        }

        ActionExecutor.getInstance().clearDelay();
        owner.seeking = false;
    }
}
