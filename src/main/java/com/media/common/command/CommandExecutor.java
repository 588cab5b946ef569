/*
 * Forwards to ActionExecutor.getInstance; the private constructor prevents instantiation.
 */
package com.media.common.command;

import com.media.common.action.ActionExecutor;

/**
 * The name the timeline screens use for the app's one ActionExecutor.
 */
public final class CommandExecutor {

	private CommandExecutor() {
	}

	public static ActionExecutor getInstance() {
		return ActionExecutor.getInstance();
	}
}
