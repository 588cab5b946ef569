package com.taldanor.videokit;

final class TrimCompletionTask implements Runnable {
    final AudioTrimActivity activity;

    TrimCompletionTask(AudioTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Two seconds after the first back press, a press no longer leaves the screen.
        this.activity.backPressedOnce = false;
    }
}
