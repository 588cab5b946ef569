/*
 * Holds the runner activity so its showFailure call can be handed over as a task and run later, on
 * whatever thread runs it.
 */
package com.taldanor.videokit;

/**
 * Runnable that, when run, calls showFailure on the given activity.
 */
final class ShowFailureRunnable implements Runnable {
    final AndrovidRunnerActivity activity;

    ShowFailureRunnable(AndrovidRunnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showFailure();
    }
}
