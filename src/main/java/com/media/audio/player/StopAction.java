package com.media.audio.player;

import com.media.audio.player2.PlayerAction;
import com.media.audio.player2.PlayerContext;
import com.media.common.player.PlayerActionType;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

/**
 * Object of this class holds the implementation to perform the "stop"
 * action for the audio player state machine
 * 
 */

public final class StopAction extends PlayerAction
{

    /**
     * Stop action constructor
     * 
     * @param context
     *            - current player context
     */
    public StopAction(PlayerContext context)
    {
        this.context = context;
        this.action = PlayerActionType.PLAYER_ACTION_STOP;
    }

    /**
     * Stop action implementation. Stops audio playback and waits up to 3
     * seconds for the player to stop playing.
     * 
     */
    @Override
    public final boolean doAction()
    {
        Logger.debug("AudioPlayerActionStop.doAction - Entry");

        if (context.mediaPlayer == null)
        {
            Logger.warn("AudioPlayerActionStop.doAction, MediaPlayer is null");
            return false;
        }

        // Already STOPPED returns true without calling stop again or notifying the listener.
        if (context.state.equals(PlayerState.PLAYER_STATE_STOPPED))
        {
            Logger.debug("PlayerActionInitialize.doAction - Already in STOPPED state, do nothing");
            return true;
        }
        else
        {
            boolean result = isAllowedInState();
            if (result != true)
                return false;
        }

        // Unlike start and pause, a throwing stop is caught here.
        try
        {
            context.mediaPlayer.stop();
            Logger.debug("AudioPlayerActionSeek MediaPlayer.stop");
        }
        catch (Throwable e)
        {
            Logger.debug("AudioPlayerActionSeek MediaPlayer.stop exception: "
                    + e.toString());
            
            // On failure the state is not changed and the listener is not notified.
            return false;
        }
        
        // Polls every 20 ms for at most 3000 ms, as the pause action does.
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
                waitTime += 20;
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                // The interrupt is kept for the caller and the wait ends.
                Thread.currentThread().interrupt();
                break;
            }
        }

        // STOPPED is set even if the player still reports playing after the cap; the return value
        // reports that case as false.
        context.state = PlayerState.PLAYER_STATE_STOPPED;
        if (context.stateListener != null)
            context.stateListener.onStateChanged(PlayerState.PLAYER_STATE_STOPPED);

        return !context.mediaPlayer.isPlaying();
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
