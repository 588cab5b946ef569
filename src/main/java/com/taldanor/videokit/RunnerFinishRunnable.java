/*
 * Runs on the runner activity after a cancel, working through the activity's ffmpegProcessor, the
 * TempFileManager singleton and finish. The screen closes only after the processor is stopped and
 * released.
 */
package com.taldanor.videokit;

import com.media.common.hash.TempFileManager;

/**
 * Cleanup after a cancel on the runner screen.
 */
final class RunnerFinishRunnable implements Runnable {
    final AndrovidRunnerActivity activity;

    RunnerFinishRunnable(AndrovidRunnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Stops and releases the runner first, then deletes the temp files, then finishes the
        // activity.
        this.activity.ffmpegProcessor.forceStop();
        this.activity.ffmpegProcessor.release(this.activity);
        TempFileManager.getInstance().deleteTempFiles();
        this.activity.finish();
    }
}
