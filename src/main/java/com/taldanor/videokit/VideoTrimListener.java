/*
 * Keeps the activity's trim range and its player in step with the timeline. Dragging a handle
 * pauses playback, writes trimStart or trimEnd on the activity, copies that value to the player
 * controller's start or end position, and seeks there. Releasing a handle or the play marker
 * starts playback again. The activity's fields and the controller's positions are shared state, so
 * every handle change sets both.
 */
package com.taldanor.videokit;

import com.taldanor.ui.TimelineListener;

/**
 * Timeline events of the video trim screen: grab, drag and release of the left handle, the right
 * handle and the play marker; positions are fractions of the video length.
 */
final class VideoTrimListener implements TimelineListener {
    /**
     * Screen whose trim fields, duration and player controller every callback reads or writes.
     */
    final VideoTrimActivity activity;

    VideoTrimListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftTouchStart() {
    }

    @Override
    public final void onLeftProgressChanged(float left) {
        // Playback is paused while the range start moves, and the video shows the new start.
        if (activity.playerController.isPlaying()) {
            activity.playerController.pause();
        }
        // The cast truncates toward zero: left 0.25 with videoDuration 10001 gives 2500, not
        // 2500.25.
        activity.trimStart = (int) (left * activity.videoDuration);
        activity.playerController.setStartPosition(activity.trimStart);
        activity.playerController.seekTo(activity.trimStart);
    }

    @Override
    public final void onLeftTouchEnd() {
        // Play resumes from where the player stands, which after a drag is the new start.
        activity.playerController.play();
    }

    @Override
    public final void onRightTouchStart() {
    }

    @Override
    public final void onRightProgressChanged(float right) {
        if (activity.playerController.isPlaying()) {
            activity.playerController.pause();
        }
        activity.trimEnd = (int) (right * activity.videoDuration);
        activity.playerController.setEndPosition(activity.trimEnd);
        activity.playerController.seekTo(activity.trimEnd);
    }

    @Override
    public final void onRightTouchEnd(float right) {
        // The end is taken again from the release position, so a release with no drag event before
        // it still sets the end.
        activity.trimEnd = (int) (right * activity.videoDuration);
        // With trimStart 1000 and trimEnd 5000 the preview starts at 3750. With trimStart 4000 it
        // starts at 4000.
        activity.playerController.setEndPosition(activity.trimEnd);
        // Previews the last 1250 ms before the new end, or the whole range when it is shorter.
        activity.playerController.playFrom(Math.max(activity.trimStart, activity.trimEnd - 1250));
    }

    @Override
    public final void onMiddleTouchStart() {
    }

    @Override
    public final void onMiddleProgressChanged(float position) {
        // The marker only seeks. It leaves the trim range as it is and does not pause.
        activity.playerController.seekTo((int) (position * activity.videoDuration));
    }

    @Override
    public final void onMiddleTouchEnd() {
        activity.playerController.play();
    }
}
