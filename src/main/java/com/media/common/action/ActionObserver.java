package com.media.common.action;

/**
 * Callbacks for each action's start, end and failure, plus onFinished.
 */
public interface ActionObserver {
	void onActionStart(Action action);
	void onActionEnd(Action action);
	void onActionFailed(Action action);
	void onFinished();

    boolean isActive();
}
