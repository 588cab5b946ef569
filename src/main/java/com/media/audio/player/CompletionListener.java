/*
 * Marks the shared player context COMPLETED when playback ends, tells any state listener, then
 * resets the owning state machine.
 */
package com.media.audio.player;

import android.media.MediaPlayer;

import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

final class CompletionListener implements MediaPlayer.OnCompletionListener
{
    private final PlayerStateMachine owner;

    CompletionListener(PlayerStateMachine owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        Logger.debug("AudioPlayerStateMachine.onCompletion");
        
        owner.player.state = PlayerState.PLAYER_STATE_COMPLETED;
        if(owner.player.stateListener != null)
            owner.player.stateListener.onStateChanged(PlayerState.PLAYER_STATE_COMPLETED);
        
        // Reset runs after the notification, so listeners see COMPLETED before the state falls
        // back to IDLE.
        owner.reset();
    }
}
