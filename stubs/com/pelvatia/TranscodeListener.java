package com.pelvatia;

/**
 * Stand-in for the MediaCodec transcoder engine's listener (the engine is not served): progress as
 * a fraction from 0 to 1, then one of completed, canceled or failed.
 */
public interface TranscodeListener {

    void onTranscodeProgress(double progress);

    void onTranscodeCompleted();

    void onTranscodeCanceled();

    void onTranscodeFailed();
}
