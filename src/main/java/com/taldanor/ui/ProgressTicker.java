/*
 * Scrolls the seek bar to the play position and re-posts itself every 500 ms while the player is
 * playing; once playback stops, or an exception is logged, the loop ends.
 */
package com.taldanor.ui;

import com.media.common.util.Logger;

final class ProgressTicker implements Runnable {
    final AudioRangeSeekBar seekBar;

    ProgressTicker(AudioRangeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        try {
            AudioRangeSeekBar.scrollToPlayPosition(seekBar);
            if (seekBar.player.isPlaying()) {
                seekBar.handler.postDelayed(this, 500);
            }
        } catch( Exception e) {
            Logger.error(e.toString());
        }
    }
}
