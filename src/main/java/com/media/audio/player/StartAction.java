package com.media.audio.player;

import com.media.audio.player2.PlayerAction;
import com.media.audio.player2.PlayerContext;
import com.media.common.player.PlayerActionType;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

/**
 * Object of this class holds the implementation to perform the "start"
 * action for the audio player state machine
 * 
 */
public final class StartAction extends PlayerAction
{
    /**
     * Start action constructor
     * 
     * @param context
     *            - current player context
     */
    public StartAction(PlayerContext context)
    {
        this.context = context;
        this.action = PlayerActionType.PLAYER_ACTION_START;
    }

    /**
     * Start action implementation. Starts audio playback and waits up to 5
     * seconds for the player to start playing.
     * 
     */
    @Override
    public final boolean doAction()
    {
        Logger.debug("AudioPlayerActionStart.doAction - Entry");

        if (context.mediaPlayer == null)
        {
            Logger.warn("AudioPlayerActionStart.doAction, MediaPlayer is null");
            return false;
        }

        // Already PLAYING returns true without calling start again or notifying the listener.
        if (context.state.equals(PlayerState.PLAYER_STATE_PLAYING))
        {
            Logger.debug("AudioPlayerActionStart.doAction - Already in PLAYING state, do nothing");
            return true;
        }
        else
        {
            boolean result = isAllowedInState();
            if (result != true)
                return false;
        }
        
        context.mediaPlayer.start();
        
        // Polls every 20 ms for at most 5000 ms, about 250 checks.
        int waitTime = 0;
        while (!context.mediaPlayer.isPlaying())
        {
            if (waitTime >= 5000)
            {
                break;
            }
            
            try
            {
                Thread.sleep(20);
                waitTime += 20;
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                // The interrupt is kept for the caller and the wait ends.
                Thread.currentThread().interrupt();
                break;
            }
        }
        
        // PLAYING is set even if playback has not begun within 5000 ms; the return value reports
        // that case as false.
        context.state = PlayerState.PLAYER_STATE_PLAYING;
        if (context.stateListener != null)
            context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_PLAYING);

        return context.mediaPlayer.isPlaying();
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }

}
