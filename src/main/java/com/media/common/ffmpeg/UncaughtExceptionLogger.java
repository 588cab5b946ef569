/*
 * Handles uncaught throwables by writing a marker line and the throwable's text to the error log;
 * nothing else is done with them.
 */
package com.media.common.ffmpeg;

import com.media.common.util.Logger;

final class UncaughtExceptionLogger implements java.lang.Thread.UncaughtExceptionHandler {
    final FFMPEGService service;
    UncaughtExceptionLogger(final FFMPEGService service) {
        this.service = service;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        Logger.error("EXCEPTION IN FFMPEG SERVICE...............");
        Logger.error(exception.toString());
    }
}
