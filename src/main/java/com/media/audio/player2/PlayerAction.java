/*
 * Base for the player actions: each subclass sets its action kind and the shared PlayerContext,
 * and calls isAllowedInState from doAction to check that kind against the context's current state
 * before it touches the MediaPlayer. The answers the executor reads are fixed here as final
 * methods, so subclasses vary only doAction and their own isCancelable.
 */
package com.media.audio.player2;

import com.media.common.action.Action;
import com.media.common.util.Logger;
import com.media.common.player.PlayerState;

public abstract class PlayerAction implements Action {

	public com.media.common.player.PlayerAction action;
	protected int priority = 0;
	public PlayerContext context = null;
	private boolean busy = false;
	protected boolean repeatable = true;
	protected boolean cancellable = true;

	/**
	 * Check is Action is allowed to execute in current state of PlayerContext
	 * @return - true if Action is allowed
	 */
	protected final boolean isAllowedInState() {
		// Starts as false, so any state without a case below, and any action not listed for a
		// state, is refused. For example START in COMPLETED is refused, which is why the state
		// machine resets and initializes again before starting.
		boolean allow = false;
		com.media.common.player.PlayerAction a = this.action;
		PlayerState ps = context.state;
		switch(ps) {
			case PLAYER_STATE_ERROR:
				if(a == com.media.common.player.PlayerAction.PLAYER_ACTION_SEEK ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE)
					allow = true;
				break;
			// IDLE accepts only INITIALIZE and FINALIZE, so a new or reset player must be
			// initialized before it can seek or start.
			case PLAYER_STATE_IDLE:
				if(a == com.media.common.player.PlayerAction.PLAYER_ACTION_INITIALIZE ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE)
					allow = true;
				break;
			case PLAYER_STATE_INITIALIZED:
				if(a == com.media.common.player.PlayerAction.PLAYER_ACTION_START ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_SEEK ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_STOP ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE)
					allow = true;
				break;
			case PLAYER_STATE_SEEKING:
				if(a == com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_SEEK)
					allow = true;
				break;
			case PLAYER_STATE_COMPLETED:
				if(a == com.media.common.player.PlayerAction.PLAYER_ACTION_SEEK ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_STOP ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE)
					allow = true;
				break;
			case PLAYER_STATE_PLAYING:
				if(a == com.media.common.player.PlayerAction.PLAYER_ACTION_SEEK ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_STOP ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_PAUSE ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE)
					allow = true;
				break;
			case PLAYER_STATE_PAUSED:
				if(a == com.media.common.player.PlayerAction.PLAYER_ACTION_START ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_STOP ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_PAUSE ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_SEEK ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE)
					allow = true;
				break;
			// STOPPED accepts neither START nor INITIALIZE; startPlaying instead resets to IDLE
			// and initializes again.
			case PLAYER_STATE_STOPPED:
				if(a == com.media.common.player.PlayerAction.PLAYER_ACTION_STOP ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_PREPARE ||
					a == com.media.common.player.PlayerAction.PLAYER_ACTION_FINALIZE)
					allow = true;
				break;
		}

		if(allow)
			return true;
		else
		{
			// A refusal is logged with both the action and the state, and the caller's doAction
			// then returns false.
			Logger.error(String.format("Player action %s cannot be executed in state %s", a, context.state));
			return false;
		}
	}

	/**
	 * These answers are final for every player action: each needs a player, is not final or
	 * retryable, and reports that it does not need the main thread.
	 */
	@Override
	public final boolean requiresPlayer() {
		return true;
	}

	@Override
	public final boolean isFinal() {
		return false;
	}

	@Override
	public final boolean isRetryable() {
		return false;
	}

	@Override
	public final boolean needsMainThread() {
		return false;
	}

	@Override
	public final com.media.common.player.PlayerAction getAction() {
		return this.action;
	}

	@Override
	public final int getPriority() {
		return this.priority;
	}

	@Override
	public final boolean isBusy() {
		return this.busy;
	}

	@Override
	public final boolean isRepeatable() {
		return this.repeatable;
	}

	@Override
	public final boolean isCancellable() {
		return this.cancellable;
	}


}
