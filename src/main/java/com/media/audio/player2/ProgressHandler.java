/*
 * Runs on the looper it is given, the main looper in PlayerStateMachine, and turns each progress
 * message back into a percent for the machine's listener.
 */
package com.media.audio.player2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {

	final PlayerStateMachine stateMachine;

	ProgressHandler(PlayerStateMachine stateMachine, Looper looper) {
		super(looper);
		this.stateMachine = stateMachine;
	}

	@Override
	public void handleMessage(Message msg) {
		float pos = msg.arg1 / 1000f;
		int ended = msg.arg2;
		if (stateMachine.listener == null)
			return;

		if (ended == 0)
			stateMachine.listener.setLeftVolume(pos);
		else
			stateMachine.listener.setRightVolume(pos);
	}
}
