/*
 * Needs only priority 0 and isTerminator true. Overriding doAction and getActionType ends the
 * default loops of Action for this class.
 */
package com.media.common.action;

import com.media.common.player.PlayerAction;

/**
 * Put into ActionExecutor's queue to end its thread; it is neither run nor reported.
 */
public final class StopAction implements Action {

	@Override
	public final boolean doAction() {
		return true;
	}

	@Override
	public final PlayerAction getActionType() {
		return PlayerAction.PLAYER_ACTION_NULL;
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final boolean isTerminator() {
		return true;
	}
}
