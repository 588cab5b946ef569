/*
 * Receives Transcoder callbacks on the Handler thread chosen in DecoderEncoderAction.runTranscode
 * and writes the outcome into that action's fields.
 */
package com.media.common.action;

import com.media.common.util.Logger;
import com.pelvatia.TranscodeListener;

/**
 * Each end callback marks DecoderEncoderAction.runTranscode finished and wakes it by notifying its
 * lock. Only the failure callback clears succeeded.
 */
final class DecoderEncoderListener implements TranscodeListener {

    final DecoderEncoderAction action;

    DecoderEncoderListener(DecoderEncoderAction action) {
        this.action = action;
    }

    @Override
    public void onTranscodeProgress(final double progress) {
        Logger.debug("DecoderEncoderAction _DE_ onTranscodeProgress: " + progress);
        // Written without the lock; the waiting thread does not read it.
        action.progressPercent = (int) Math.round(progress * 100);
    }

    @Override
    public void onTranscodeCompleted() {
        Logger.debug("DecoderEncoderAction _DE_ onTranscodeCompleted: ");
        // Set before finishing, so a caller sees 100 once runTranscode has returned.
        action.progressPercent = 100;
        synchronized (action.lock) {
            action.finished = true;
            action.lock.notifyAll();
        }
    }

	@Override
	public void onTranscodeCanceled() {
        Logger.warn("DecoderEncoderAction _DE_ onTranscodeCanceled: ");
        synchronized (action.lock) {
            // Leaves succeeded untouched, so a canceled transcode makes doAction return true.
            action.finished = true;
            action.lock.notifyAll();
        }
	}

	@Override
	public void onTranscodeFailed() {
        Logger.error("DecoderEncoderAction _DE_ onTranscodeCanceled: ");
        // Written before the lock is taken, so runTranscode sees false once it reacquires the lock
        // after the notify.
        action.succeeded = false;
        synchronized (action.lock) {
            action.finished = true;
            action.lock.notifyAll();
        }
	}
}
