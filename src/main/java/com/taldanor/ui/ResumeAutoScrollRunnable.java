/*
 * Holds one AudioRangeSeekBar and, as a Runnable, lets a later task write its autoScroll field.
 */
package com.taldanor.ui;

final class ResumeAutoScrollRunnable implements Runnable {
    final AudioRangeSeekBar seekBar;

    ResumeAutoScrollRunnable(AudioRangeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        // Turns automatic scrolling back on.
        seekBar.autoScroll = true;
    }
}
