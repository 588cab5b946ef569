/*
 * Toggles playback on click and sets the button icon to match. Pausing a playing player shows the
 * play icon. Otherwise a paused player resumes, or playback starts from 0, resetting a completed
 * player first, and the pause icon is shown.
 */
package com.taldanor.ui;

import android.view.View;

import com.taldanor.R;

final class PlayPauseClickListener implements View.OnClickListener {
    final AudioRangeSeekBar seekBar;

    PlayPauseClickListener(AudioRangeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        if (seekBar.player.isPlaying()) {
            seekBar.player.pausePlaying();
            seekBar.playPauseButton.setImageResource(R.drawable.ic_play_circle_filled_white);
        } else {
            if (seekBar.player.isPaused()) {
                seekBar.player.resumePlaying();
            } else {
                if (seekBar.player.isCompleted()) {
                    seekBar.player.reset();
                }
                seekBar.player.startPlaying(0);
            }
            seekBar.playPauseButton.setImageResource(R.drawable.ic_pause_circle_filled_white);
        }
    }
}
