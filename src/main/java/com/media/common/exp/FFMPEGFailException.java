package com.media.common.exp;

/**
 * A failed ffmpeg command, reported to the crash reporter. The subclasses name the action that
 * failed (FFMPEGExceptionReporter picks one by action id), so the type alone tells them apart.
 */
public class FFMPEGFailException extends Exception {
}
