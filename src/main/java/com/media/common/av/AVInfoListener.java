package com.media.common.av;

/**
 * The name the screens and lists use for AVInfoCacheListener.
 */
public interface AVInfoListener extends AVInfoCacheListener {
}
