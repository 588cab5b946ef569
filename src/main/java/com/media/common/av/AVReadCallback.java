/*
 * Single-method callback, so callers can pass a lambda or method reference.
 */
package com.media.common.av;

/**
 * Told on the main thread when BlockingAVInfoReader has the AV info; tag is the caller's own.
 */
public interface AVReadCallback {
    void onReadFinished(String tag);
}
