package com.taldanor.videokit;

import com.taldanor.ui.TimelineListener;

/**
 * Timeline events of the video trim screen. The timeline reports the left handle as
 * onPlay/onPlayAt/onSeekStart, the right handle as onPause/onPauseAt/onSeek and the play marker as
 * onStop/onStopAt/onRelease (grab, drag, release); positions are fractions of the video length.
 */
final class VideoTrimListener implements TimelineListener {
    final VideoTrimActivity activity;

    VideoTrimListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlay() {
    }

    @Override
    public final void onPlayAt(float left) {
        // Playback is paused while the range start moves, and the video shows the new start.
        if (activity.playerController.isPlaying()) {
            activity.playerController.pause();
        }
        activity.trimStart = (int) (left * activity.videoDuration);
        activity.playerController.setStartPosition(activity.trimStart);
        activity.playerController.seekTo(activity.trimStart);
    }

    @Override
    public final void onSeekStart() {
        activity.playerController.play();
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onPauseAt(float right) {
        if (activity.playerController.isPlaying()) {
            activity.playerController.pause();
        }
        activity.trimEnd = (int) (right * activity.videoDuration);
        activity.playerController.setEndPosition(activity.trimEnd);
        activity.playerController.seekTo(activity.trimEnd);
    }

    @Override
    public final void onSeek(float right) {
        activity.trimEnd = (int) (right * activity.videoDuration);
        activity.playerController.setEndPosition(activity.trimEnd);
        // Previews the last 1250 ms before the new end, or the whole range when it is shorter.
        activity.playerController.playFrom(Math.max(activity.trimStart, activity.trimEnd - 1250));
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onStopAt(float position) {
        activity.playerController.seekTo((int) (position * activity.videoDuration));
    }

    @Override
    public final void onRelease() {
        activity.playerController.play();
    }
}
