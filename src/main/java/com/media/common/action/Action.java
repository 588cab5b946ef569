/*
 * Defines an action contract in which most queries are default methods that delegate to alias
 * names. Each family of actions can override whichever spelling it uses, and the executor still
 * sees the answer. Only getPriority is abstract. The boolean chains all end in false, so an action
 * that overrides nothing is a plain background step.
 */
package com.media.common.action;

import com.media.common.player.PlayerAction;

/**
 * A unit of work for ActionExecutor (player steps, thumbnail loads) or FFMPEGService (file actions).
 * The executor reads the first name of each slot; the action families name some slots differently
 * (video player actions execute(), player actions getAction(), ...), so the other names default to
 * the executor's and back. Each implementer overrides at least one name of doAction/execute and of
 * getActionType/getType/getAction.
 */
public interface Action {

	/**
	 * doAction and execute call each other, so an implementer that overrides neither recurses
	 * until the stack overflows.
	 */
	default boolean doAction() {
		return execute();
	}

	default boolean execute() {
		return doAction();
	}

	/**
	 * getActionType, getType and getAction form a loop: overriding any one of them answers all
	 * three, while overriding none recurses without end.
	 */
	default PlayerAction getActionType() {
		return getType();
	}

	default PlayerAction getType() {
		return getAction();
	}

	default PlayerAction getAction() {
		return getActionType();
	}

	/**
	 * Falls back to the text of the action type, for example "null" when getActionType returns
	 * null.
	 */
	default String getName() {
		return String.valueOf(getActionType());
	}

	/** Smaller values leave the executor's queue first. */
	int getPriority();

	/** True ends the executor's thread (StopAction). */
	default boolean isTerminator() {
		return isFinal();
	}

	default boolean isFinal() {
		return false;
	}

	/** Listeners hear of start and outcome on the main thread. */
	default boolean isNotifyInUiThread() {
		return true;
	}

	/** doAction runs on the main thread. */
	default boolean isRequiresSync() {
		return needsMainThread();
	}

	default boolean needsMainThread() {
		return false;
	}

	/**
	 * A player step: the executor waits out the delay it sets (seek, prepare), only active
	 * observers hear of it and removeSyncActions drops it.
	 */
	default boolean isSyncAction() {
		// Resolves through isBlocking to requiresPlayer, so overriding any link in the chain sets
		// the flag. Left alone, it is false.
		return isBlocking();
	}

	default boolean isBlocking() {
		return requiresPlayer();
	}

	default boolean requiresPlayer() {
		return false;
	}

	/**
	 * Done when doAction returns: after a main-thread run the executor's delay is cleared at once.
	 * False for steps whose end a listener reports (prepare, seek).
	 */
	default boolean isCancelable() {
		// isCancelable, isWaiting and isInstant chain the same way. This chain is separate from
		// isCancellable, which defaults to false on its own.
		return isWaiting();
	}

	default boolean isWaiting() {
		return isInstant();
	}

	default boolean isInstant() {
		return false;
	}

	/**
	 * Defers to isCancelled, so an implementer overrides that spelling to report cancellation.
	 */
	default boolean isCanceled() {
		return isCancelled();
	}

	default boolean isCancelled() {
		return false;
	}

	default boolean isFailed() {
		return false;
	}

	default boolean isCompleted() {
		return false;
	}

	default boolean cancel() {
		return false;
	}

	default boolean isCancellable() {
		return false;
	}

	default boolean isSilent() {
		return false;
	}

	default boolean isBackgroundable() {
		return isBackground();
	}

	default boolean isBackground() {
		return false;
	}

	default boolean isRepeatable() {
		return false;
	}

	default boolean isRetryable() {
		return false;
	}

	default boolean isSkippable() {
		return false;
	}

	default boolean isUndoable() {
		return false;
	}

	default boolean isBusy() {
		return false;
	}

	default boolean isPeriodic() {
		return false;
	}

	default boolean isDelayed() {
		return false;
	}
}
