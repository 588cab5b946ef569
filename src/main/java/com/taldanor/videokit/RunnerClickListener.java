/*
 * The click and the later cleanup meet only through the activity's handler and pendingRunnable
 * fields. Since each click reposts the runnable, the delay counts from the latest click.
 */
package com.taldanor.videokit;

import android.view.View;

/**
 * Cancel button of the runner screen.
 */
final class RunnerClickListener implements View.OnClickListener {
    final AndrovidRunnerActivity activity;

    RunnerClickListener(AndrovidRunnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Asks the service to cancel, then leaves the cleanup to run one second later. It is
        // removed before reposting, so repeated clicks leave a single one pending.
        this.activity.ffmpegProcessor.requestCancel();
        this.activity.handler.removeCallbacks(this.activity.pendingRunnable);
        this.activity.handler.postDelayed(this.activity.pendingRunnable, 1000);
    }
}
