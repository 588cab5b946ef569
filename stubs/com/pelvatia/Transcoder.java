package com.pelvatia;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the MediaCodec transcoder engine (not served): the one instance and the executor
 * that runs its {@link TranscodeTask}s, one at a time on a background thread.
 */
public final class Transcoder {

    private static Transcoder instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Transcoder");
        thread.setDaemon(true);
        return thread;
    });

    private Transcoder() {
    }

    public static synchronized Transcoder getInstance() {
        if (instance == null) {
            instance = new Transcoder();
        }
        return instance;
    }
}
