/*
 * Keeps NoStatusBarActivity fullscreen. It calls ActivityUtils.hideSystemUi each time a system UI
 * change leaves the fullscreen bit clear, and ignores changes where that bit is still set.
 */
package com.taldanor.videokit;

import android.view.View;

import com.taldanor.drawer.ActivityUtils;

final class NoStatusBarVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final NoStatusBarActivity activity;

    NoStatusBarVisibilityListener(NoStatusBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // The system bars came back (the fullscreen flag is cleared): hide them again.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            ActivityUtils.hideSystemUi(this.activity);
        }
    }
}
