/*
 * Pauses the seek bar's auto scrolling on any touch of the controls and schedules
 * resumeAutoScrollRunnable three seconds later, replacing any pending resume so repeated touches
 * keep postponing it.
 */
package com.taldanor.ui;

import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener implements View.OnTouchListener {
    final AudioRangeSeekBar seekBar;

    ControlsTouchListener(AudioRangeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        seekBar.autoScroll = false;
        seekBar.handler.removeCallbacks(seekBar.resumeAutoScrollRunnable);
        seekBar.handler.postDelayed(seekBar.resumeAutoScrollRunnable, 3000);
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
