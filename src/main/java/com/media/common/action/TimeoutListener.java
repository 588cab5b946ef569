/*
 * Extends Resettable with one idle-tick callback, so an object can register through the same
 * method yet be treated differently.
 */
package com.media.common.action;

/**
 * A player state machine ticked by ActionExecutor each time its queue stays empty for 50 ms. It is
 * registered with registerTimeoutListener like a Resettable, but its reset() restarts its player,
 * so the executor calls sleepPeriodTimeout() on it instead.
 */
public interface TimeoutListener extends Resettable {
	void sleepPeriodTimeout();
}
