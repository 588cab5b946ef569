package com.taldanor.ui;

final class ClearSeekFlagRunnable implements Runnable {
    final AudioRangeSeekBar seekBar;

    ClearSeekFlagRunnable(AudioRangeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        // Turns automatic scrolling back on.
        seekBar.autoScroll = true;
    }
}
