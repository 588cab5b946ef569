package com.media.audio.player;

import com.media.audio.player2.PlayerAction;
import com.media.audio.player2.PlayerContext;
import com.media.common.player.PlayerActionType;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

/**
 * Object of this class holds the implementation to perform the "pause"
 * action for the audio player state machine
 * 
 */
public final class PauseAction extends PlayerAction
{

    /**
     * Pause action constructor
     * 
     * @param context
     *            - current player context
     */
    public PauseAction(PlayerContext context)
    {
        this.context = context;
        this.action = PlayerActionType.PLAYER_ACTION_PAUSE;
    }

    /**
     * Pause action implementation. Pauses audio playback and waits up to 3
     * seconds for the player to stop playing.
     * 
     */
    @Override
    public final boolean doAction()
    {
        if (context.mediaPlayer == null)
        {
            Logger.warn("AudioPlayerActionPause.doAction, MediaPlayer is null");
            return false;
        }

        // Already PAUSED returns true without touching the player or the listener.
        if (context.state.equals(PlayerState.PLAYER_STATE_PAUSED))
        {
            return true;
        }
        else
        {
            boolean result = isAllowedInState();
            if (result != true)
                return false;
        }

        context.mediaPlayer.pause();
        
        // Polls every 20 ms for at most 3000 ms, about 150 checks.
        int waitTime = 0;
        while (context.mediaPlayer.isPlaying())
        {
            if (waitTime >= 3000)
            {
                break;
            }
            
            try
            {
                Thread.sleep(20);
                // An interrupted sleep adds nothing to waitTime, so the loop just polls again.
                waitTime += 20;
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        
        // PAUSED is set even if the player still plays after the 3000 ms cap; the return value
        // reports that case as false.
        context.state = PlayerState.PLAYER_STATE_PAUSED;
        if (context.stateListener != null)
            context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_PAUSED);

        return !context.mediaPlayer.isPlaying();
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }

}
