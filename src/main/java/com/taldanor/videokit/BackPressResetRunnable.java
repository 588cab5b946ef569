/*
 * Clears AudioTrimActivity's backPressedOnce field by writing it directly, so it must hold the
 * same activity instance that set the flag.
 */
package com.taldanor.videokit;

final class BackPressResetRunnable implements Runnable {
    final AudioTrimActivity activity;

    BackPressResetRunnable(AudioTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Two seconds after the first back press, a press no longer leaves the screen.
        this.activity.backPressedOnce = false;
    }
}
