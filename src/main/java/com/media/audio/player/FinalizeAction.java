package com.media.audio.player;

import com.media.audio.player2.PlayerAction;
import com.media.audio.player2.PlayerContext;
import com.media.common.player.PlayerActionType;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

/**
 * Object of this class holds the implementation to perform the "finalize"
 * action for the audio player state machine
 * 
 */

public final class FinalizeAction extends PlayerAction
{

    /**
     * Finalize action constructor
     * 
     * @param context
     *            - current player context
     */
    public FinalizeAction(PlayerContext context)
    {
        this.context = context;
        this.action = PlayerActionType.PLAYER_ACTION_FINALIZE;
    }

    /**
     * Finalize action implementation. Moves the audio player into the
     * FINALIZED state.
     * 
     */
    @Override
    public final boolean doAction()
    {
        Logger.debug("AudioPlayerActionFinalize.doAction - Entry");

        // Only the context state changes here; no call is made on the media player itself.
        if (context.mediaPlayer == null)
        {
            Logger.warn("AudioPlayerActionFinalize.doAction, MediaPlayer is null");
            return false;
        }

        // Finalizing twice returns true without re-checking the allowed states or notifying the
        // listener again.
        if (context.state.equals(PlayerState.PLAYER_STATE_FINALIZED))
        {
            Logger.debug("AudioPlayerActionFinalize.doAction - Already in FINALIZED state, do nothing");
            return true;
        }
        else
        {
            boolean result = isAllowedInState();
            if (result != true)
                return false;

            // The state is set before the listener runs, so a listener reading the context already
            // sees FINALIZED.
            context.state = PlayerState.PLAYER_STATE_FINALIZED;
            if (context.stateListener != null)
            {
                context.stateListener
                        .onStateChanged(PlayerState.PLAYER_STATE_FINALIZED);
            }

            return true;
        }
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
