package com.taldanor;

final class HomeUpdateRunnable implements Runnable {
    final HomeActivity activity;

    HomeUpdateRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs HomeActivity.updateViewWithAd on whichever thread runs this.
        this.activity.updateViewWithAd();
    }
}
