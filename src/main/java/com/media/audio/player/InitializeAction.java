package com.media.audio.player;

import com.media.audio.player2.PlayerAction;
import com.media.audio.player2.PlayerContext;
import com.media.common.player.PlayerActionType;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

import java.io.IOException;

/**
 * Object of this class holds the implementation to perform the "initialize"
 * action for the audio player state machine
 * 
 */

public final class InitializeAction extends PlayerAction
{

    /**
     * Initialize action constructor
     * 
     * @param context
     *            - current player context
     */
    public InitializeAction(PlayerContext context)
    {
        this.context = context;
        this.action = PlayerActionType.PLAYER_ACTION_INITIALIZE;
    }

    /**
     * Initialize action implementation. Prepares the audio player with the
     * data source of the context; on failure the player is reset and the
     * preparation is retried once.
     * 
     */
    @Override
    public final boolean doAction()
    {
        Logger.debug("AudioPlayerActionInitialize.doAction - Entry");

        if (context.mediaPlayer == null)
        {
            Logger.warn("AudioPlayerActionInitialize.doAction, MediaPlayer is null");
            return false;
        }

        // Already INITIALIZED skips preparation entirely and still returns true.
        if (!context.state.equals(PlayerState.PLAYER_STATE_INITIALIZED))
        {
            boolean result = isAllowedInState();
            if (result != true)
            {
                Logger.error("AudioPlayerActionInitialize.doAction, action not allowed current state!");
                return false;
            }

            try
            {
                prepare();
            }
            catch (Throwable e1)
            {
                // Any Throwable, not only IOException or IllegalStateException, leads to the
                // single retry.
                Logger.error("AudioPlayerActionInitialize, e1: "
                        + e1.toString());
                e1.printStackTrace();
                // reset the player and retry once after a short pause
                context.mediaPlayer.reset();
                
                try
                {
                    // The second attempt runs after a 300 ms pause; there is no third attempt.
                    Thread.sleep(300);
                    prepare();
                }
                catch (Throwable e2)
                {
                    e2.printStackTrace();
                    Logger.error("AudioPlayerActionInitialize, e2: "
                            + e2.toString());
                    // After a second failure the player stays reset and the context state is left
                    // as it was before this action.
                    return false;
                }
            }
        }
        else
        {
            Logger.debug("AudioPlayerActionInitialize.doAction - Already in INITIALIZED state, do nothing");
        }

        return true;
    }

    /**
     * Initialize the current MediaPlayer object. Can throw IOException or
     * IllegalStateException
     * 
     * @throws IOException
     */
    private void prepare() throws IOException
    {
        context.mediaPlayer.setDataSource(context.dataSource);
        context.mediaPlayer.prepare();

        // The state changes only after prepare returns, so a throw above leaves the previous state
        // in place.
        context.state = PlayerState.PLAYER_STATE_INITIALIZED;

        if (context.stateListener != null)
        {
            context.stateListener
                    .onStateChanged(PlayerState.PLAYER_STATE_INITIALIZED);
        }
    }

    /**
     * Reported as not instant; preparing can block and may include the 300 ms retry pause.
     */
    @Override
    public final boolean isInstant()
    {
        return false;
    }

}
