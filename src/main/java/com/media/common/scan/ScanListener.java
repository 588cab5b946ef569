/*
 * Scan callbacks, all optional: the default onScanCompleted forwards to onScanFinished, and
 * isUpdatePending reports no pending update unless overridden.
 */
package com.media.common.scan;

import android.net.Uri;

/**
 * Told on the main thread when MediaScanner has scanned a file into the media store (uri is null
 * when the scan failed). A list that only reloads on scans implements onScanFinished instead.
 */
public interface ScanListener {

	default void onScanCompleted(String path, Uri uri) {
		onScanFinished();
	}

	default void onScanFinished() {
	}

	default boolean isUpdatePending() {
		return false;
	}
}
