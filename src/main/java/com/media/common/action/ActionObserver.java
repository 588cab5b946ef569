package com.media.common.action;

/**
 * Callbacks for each action's start, end and failure, and onFinished for a cancelled one. Some
 * observers implement them under other names (executionStarted, ..., onStopped, isEnabled), which
 * these hand on to.
 */
public interface ActionObserver {
	default void onActionStart(Action action) {
		executionStarted(action);
	}

	default void onActionEnd(Action action) {
		executionCompleted(action);
	}

	default void onActionFailed(Action action) {
		executionFailed(action);
	}

	default void onFinished() {
		onStopped();
	}

	default boolean isActive() {
		return isEnabled();
	}

	default void executionStarted(Action action) {
	}

	default void executionCompleted(Action action) {
	}

	default void executionFailed(Action action) {
	}

	default void onStopped() {
	}

	default boolean isEnabled() {
		return false;
	}

	/**
	 * Whether a queued action is this observer's, for ActionExecutor.cancelActions. A player
	 * state machine answers for its own actions only.
	 */
	default boolean owns(Action action) {
		return action.isSyncAction();
	}
}
