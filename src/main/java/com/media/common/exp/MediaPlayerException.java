package com.media.common.exp;

/**
 * A media player error, reported to the crash reporter.
 */
public final class MediaPlayerException extends MediaFailException {
}
