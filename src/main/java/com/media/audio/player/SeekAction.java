package com.media.audio.player;

import com.media.audio.player2.PlayerAction;
import com.media.audio.player2.PlayerContext;
import com.media.common.action.ActionExecutor;
import com.media.common.player.PlayerActionType;
import com.media.common.player.PlayerState;
import com.media.common.util.Logger;

/**
 * Object of this class holds the implementation to perform the "seek"
 * action for the audio player state machine
 * 
 */
public final class SeekAction extends PlayerAction
{

    /**
     * Seek action constructor
     * 
     * @param context
     *            - current player context
     */
    public SeekAction(PlayerContext context)
    {
        this.context = context;
        this.action = PlayerActionType.PLAYER_ACTION_SEEK;

        // The context must already hold a media player when this action is built, since the
        // listener is registered here.
        context.mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(
                this));
    }

    /**
     * True only while a seek started by this action is outstanding; the listener ignores
     * completions while it is false.
     */
    boolean seeking = false;

    /**
     * Seek action implementation. Starts seeking to the seek point of the
     * context; the seek is completed asynchronously by the seek complete
     * listener.
     * 
     */
    @Override
    public final boolean doAction()
    {
        Logger.debug("AudioPlayerActionSeek.doAction - Entry");

        if (context.mediaPlayer == null)
        {
            Logger.warn("AudioPlayerActionSeek.doAction, MediaPlayer is null");
            return false;
        }

        boolean result = isAllowedInState();
        if (result != true)
            return false;

        // no seek is needed right after initialization when the seek point is zero
        if (!((context.state == PlayerState.PLAYER_STATE_INITIALIZED) && ((context.seekPoint == 0))))
        {
            // previousState lets the listener restore the state the seek interrupted.
            context.previousState = context.state;
            context.state = PlayerState.PLAYER_STATE_SEEKING;
            seeking = true;
            
            context.mediaPlayer.seekTo(context.seekPoint);
            
            // This 1000 ms executor delay is cleared by SeekCompleteListener once the seek
            // completes.
            ActionExecutor.getInstance().setDelay(1000);
        }

        return true;
    }

    @Override
    public final boolean isInstant()
    {
        return false;
    }
}
