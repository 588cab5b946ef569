package com.pelvatia;

/**
 * Part of the stand-in for the MediaCodec transcoder engine (see Transcoder): the callbacks a
 * transcode reports its progress (0..1) and its end through.
 */
public interface TranscodeListener {
    void onTranscodeProgress(double progress);

    void onTranscodeCompleted();

    void onTranscodeCanceled();

    void onTranscodeFailed();
}
