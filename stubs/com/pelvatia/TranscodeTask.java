package com.pelvatia;

import android.os.Handler;
import android.util.Log;

import com.pelvatia.format.FormatStrategy;

import java.io.FileDescriptor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Part of the stand-in for the MediaCodec transcoder engine (see Transcoder). There is no MediaCodec
 * on this host, so a task ends at once by reporting failure to its listener through the handler,
 * as the engine reports every callback.
 */
public final class TranscodeTask implements Runnable {

    private final Handler handler;
    private final TranscodeListener listener;
    private final String outputPath;

    public TranscodeTask(Transcoder transcoder, Handler handler, TranscodeListener listener,
            FileDescriptor input, String outputPath, FormatStrategy format,
            AtomicReference<Future> future) {
        this.handler = handler;
        this.listener = listener;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        Log.w("Transcoder", "no MediaCodec transcoder on this host, " + outputPath + " not written");
        handler.post(listener::onTranscodeFailed);
    }
}
