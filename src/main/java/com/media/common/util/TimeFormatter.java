/*
 * Turns millisecond durations into display text through FormatUtils and into ffmpeg time
 * arguments.
 */
package com.media.common.util;

import com.a.util.FormatUtils;

import java.util.Locale;

/** Durations as the screens show them and as ffmpeg takes them. */
public final class TimeFormatter {

    public static String formatDuration(int ms, boolean withTenths) {
        return FormatUtils.formatDuration(ms, withTenths);
    }

    /** ffmpeg's time syntax "HH:MM:SS.mmm". */
    public static String formatTime(int ms) {
        // For 3723456 ms this gives 01:02:03.456; hours are not wrapped, so 100 hours prints as
        // 100.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    public static String format(int ms) {
        return formatTime(ms);
    }

    /** "MM:SS", or "MM:SS.t" with the fraction. */
    public static String formatTime(long ms, boolean withFraction) {
        return FormatUtils.formatDuration((int) ms, withFraction);
    }
}
