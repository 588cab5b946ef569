package com.taldanor.videokit;

final class TrimCompletionTask implements Runnable {
    final AudioTrimActivity activity;

    TrimCompletionTask(AudioTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Calls a static helper on AudioTrimActivity with this activity.
        AudioTrimActivity.access$2300(this.activity);
    }
}
