/*
 * Stop button of the audio preview: it asks the runner to cancel, then requeues the activity's
 * pending runnable; removing it first means repeated taps leave one queued run and restart the
 * wait.
 */
package com.taldanor.videokit;

import android.view.View;

final class AudioPreviewStopListener implements View.OnClickListener {
    final AudioPreviewRunnerActivity activity;

    AudioPreviewStopListener(AudioPreviewRunnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.actionRunner.requestCancel();
        // run the pending task after one second
        this.activity.handler.removeCallbacks(this.activity.pendingRunnable);
        this.activity.handler.postDelayed(this.activity.pendingRunnable, 1000);
    }
}
