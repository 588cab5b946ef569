package com.pelvatia;

import android.os.Handler;

import com.pelvatia.format.OutputFormat;

import java.io.FileDescriptor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the MediaCodec transcoder engine's task (not served): one transcode of the input
 * file descriptor to the output path, reporting to the listener on the handler's thread. The
 * engine's MediaCodec work cannot run here, so the task writes nothing and reports failure.
 */
public final class TranscodeTask implements Runnable {

    private final Handler handler;
    private final TranscodeListener listener;
    private final String outputPath;

    public TranscodeTask(Transcoder transcoder, Handler handler, TranscodeListener listener, FileDescriptor input,
            String outputPath, OutputFormat format, AtomicReference<Future<?>> future) {
        this.handler = handler;
        this.listener = listener;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        android.util.Log.w("Transcoder", "no MediaCodec transcoder here; not written: " + outputPath);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTranscodeFailed();
            }
        });
    }
}
