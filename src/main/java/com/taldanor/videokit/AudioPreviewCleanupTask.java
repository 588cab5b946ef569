/*
 * Tears down an audio preview: forces the action runner to stop, releases it for the activity,
 * deletes temporary files, then finishes the activity, in that order.
 */
package com.taldanor.videokit;

import com.media.common.hash.TempFileManager;

final class AudioPreviewCleanupTask implements Runnable {
    final AudioPreviewRunnerActivity activity;

    AudioPreviewCleanupTask(AudioPreviewRunnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.actionRunner.forceStop();
        this.activity.actionRunner.release(this.activity);
        TempFileManager.getInstance().deleteTempFiles();
        this.activity.finish();
    }
}
