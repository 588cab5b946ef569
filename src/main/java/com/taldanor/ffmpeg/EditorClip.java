/*
 * Plain data for one input: source media, start and end times starting at -1, and whether the
 * range is removed.
 */
package com.taldanor.ffmpeg;

import com.media.audio.info.MediaInfo;

public final class EditorClip {

    MediaInfo source;
    int startTime = -1;
    int endTime = -1;
    boolean removeRange = false;
}
