/*
 * Every method has a default, so a listener overrides only the name it uses, and isRefreshPending
 * answers false unless overridden.
 */
package com.media.common.scan;

/**
 * Told on the main thread when SDCardScanner has scanned the storage: the media lists reload. The
 * screens name it onMediaListReloaded, the list managers onFinishedRefresh.
 */
public interface MediaScanListener {

	default void onMediaListReloaded() {
		onFinishedRefresh();
	}

	default void onFinishedRefresh() {
	}

	default boolean isRefreshPending() {
		return false;
	}
}
