package com.taldanor.videokit;

/**
 * Runnable that, when run, calls showFailure on the given activity.
 */
final class AndrovidRunnerTask implements Runnable {
    final AndrovidRunnerActivity activity;

    AndrovidRunnerTask(AndrovidRunnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showFailure();
    }
}
