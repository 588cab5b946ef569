/*
 * Holds a HomeActivity so its resetBackPressed call can be handed over as a task wherever a
 * Runnable is taken.
 */
package com.taldanor;

final class BackPressResetRunnable implements Runnable {
    final HomeActivity activity;

    BackPressResetRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs HomeActivity.resetBackPressed on whichever thread runs this.
        this.activity.resetBackPressed();
    }
}
