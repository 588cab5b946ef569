/*
 * audioInfo is read when the task runs, not when it is built, so the result shown is whatever the
 * activity holds at that moment.
 */
package com.taldanor.videokit;

/**
 * Runnable that, when run, shows the result for the activity's audioInfo.
 */
final class ShowResultRunnable implements Runnable {
    final AndrovidRunnerActivity activity;

    ShowResultRunnable(AndrovidRunnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showAudioResult(activity.audioInfo);
    }
}
