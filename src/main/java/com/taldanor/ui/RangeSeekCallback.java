/*
 * Turns the range control's callbacks into player actions on the shared seek bar. Handle fractions
 * are scaled by audioLength into millisecond startTime and endTime, which are passed to the
 * player. Moving a handle pauses playback, and touching any handle or the marker cancels
 * scrollRunnable. Releasing the left handle or the marker resumes playback, and releasing the
 * right handle replays the end of the range.
 */
package com.taldanor.ui;

import com.media.common.util.Logger;

final class RangeSeekCallback implements RangeSeekListener {
    final AudioRangeSeekBar seekBar;

    RangeSeekCallback(AudioRangeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onLeftProgressChanged(float left) {
        Logger.debug("VideoTrim.onLeftProgressChanged:" + left);
        if (seekBar.player.isPlaying()) {
            seekBar.player.pausePlaying();
        }
        // Example: left 0.25 with audioLength 80000 gives startTime 20000, and the timeline
        // progress is reset to 0 to match.
        seekBar.startTime = (int)(left * seekBar.audioLength);
        seekBar.player.setVideoStart(seekBar.startTime);
        seekBar.player.seekTo(seekBar.startTime);
        seekBar.timelineView.setProgress(0);
    }

    @Override
    public final void onRightProgressChanged(float right) {
        if (seekBar.player.isPlaying()) {
            seekBar.player.pausePlaying();
        }
        seekBar.endTime = (int)(right * seekBar.audioLength);
        seekBar.player.setVideoEnd(seekBar.endTime);
        seekBar.player.seekTo(seekBar.endTime);
    }

    @Override
    public final void onMiddleProgressChanged(float middle) {
        // middle is a fraction of the whole audio, not of the selected range.
        seekBar.player.seekTo((int) (seekBar.audioLength * middle));
    }

    @Override
    public final void onLeftTouchStart() {
        // Cancels pending scrollRunnable posts during the drag; the touch-end callbacks here do
        // not post it again.
        seekBar.handler.removeCallbacks(seekBar.scrollRunnable);
    }

    @Override
    public final void onRightTouchStart() {
        seekBar.handler.removeCallbacks(seekBar.scrollRunnable);
    }

    @Override
    public final void onMiddleTouchStart() {
        seekBar.handler.removeCallbacks(seekBar.scrollRunnable);
    }

    @Override
    public final void onLeftTouchEnd() {
        seekBar.player.resumePlaying();
    }

    @Override
    public final void onRightTouchEnd(float right) {
        seekBar.endTime = (int)(right * seekBar.audioLength);
        seekBar.player.setVideoEnd(seekBar.endTime);
        // Plays the last 1.25 s before the new end: endTime 30000 starts at 28750, and a start
        // before startTime falls back to 0.
        int playFrom = seekBar.endTime - 1250;
        if (playFrom < seekBar.startTime) {
            playFrom = 0;
        }
        seekBar.player.startPlaying(playFrom);
    }

    @Override
    public final void onMiddleTouchEnd() {
        seekBar.player.resumePlaying();
    }
}
