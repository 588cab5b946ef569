/*
 * Single-method callback, usable as a lambda, pairing an item id with its info.
 */
package com.media.common.av;

/**
 * Told by the AV info caches when a file's AVInfo is known (read by ffmpeg or found in the cache).
 */
public interface AVInfoCacheListener {
    void onAVInfoAdded(int id, AVInfo info);
}
