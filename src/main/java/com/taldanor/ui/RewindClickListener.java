/*
 * Moves playback back by the step's seconds without going before the range start. A paused player
 * seeks and starts there, a completed one is reset and restarted there, and any other state only
 * seeks.
 */
package com.taldanor.ui;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {
    final AudioRangeSeekBar seekBar;
    final SeekStep step;

    RewindClickListener(AudioRangeSeekBar seekBar, SeekStep step) {
        this.seekBar = seekBar;
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        // Example: position 12000 with a 5 s step gives 7000, which becomes 10000 when startTime
        // is 10000.
        int newPlayPosition = seekBar.player.getCurrentPosition() - 1000 * step.stepSeconds;
        if (newPlayPosition < seekBar.startTime) {  // before the start of the range
            newPlayPosition = seekBar.startTime;
        }
        if (seekBar.player.isPaused()) {
            seekBar.player.seekTo(newPlayPosition);
            seekBar.player.startPlaying(newPlayPosition);
        } else if (seekBar.player.isCompleted()) {
            seekBar.player.reset();
            seekBar.player.startPlaying(newPlayPosition);
        } else {
            seekBar.player.seekTo(newPlayPosition);
        }
    }
}
