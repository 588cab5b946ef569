/*
 * Advances playback by the step's seconds on click. If the jump would pass the range end, playback
 * restarts shortly before that end. A paused player restarts at the new position, resetting it
 * first if it had completed, and a playing one just seeks.
 */
package com.taldanor.ui;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    final AudioRangeSeekBar seekBar;
    final SeekStep step;

    ForwardClickListener(AudioRangeSeekBar seekBar, SeekStep step) {
        this.seekBar = seekBar;
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        int newPlayPosition = seekBar.player.getCurrentPosition() + 1000 * step.stepSeconds;
        if (newPlayPosition > seekBar.endTime) {
            // An overshoot replays the last 1.5 s: with endTime 60000 playback starts at 58500,
            // but if that is before startTime it starts at 0.
            int playFrom = seekBar.endTime - 1500;
            if (playFrom < seekBar.startTime) {
                playFrom = 0;
            }
            seekBar.player.startPlaying(playFrom);
        } else if (seekBar.player.isPaused()) {
            if (seekBar.player.isCompleted()) {
                seekBar.player.reset();
            }
            seekBar.player.startPlaying(newPlayPosition);
        } else {
            seekBar.player.seekTo(newPlayPosition);
        }
    }
}
