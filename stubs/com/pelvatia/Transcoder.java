package com.pelvatia;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the MediaCodec transcoder engine (extractor, decoder, encoder, muxer), which cannot
 * be had here: only the members the project calls. Tasks run one at a time on its executor.
 */
public final class Transcoder {

    private static Transcoder instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized Transcoder getInstance() {
        if (instance == null) {
            instance = new Transcoder();
        }
        return instance;
    }
}
