/*
 * scanFile creates a new ScanClient for each path. The client connects to the system scanner
 * service, scans the file once connected, and on completion disconnects and posts the result to
 * the main looper. The listener is captured when the scan starts, so changing the field later does
 * not redirect a scan already running.
 */
package com.media.common.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.media.common.MediaLibrary;
import com.media.common.util.Logger;

/**
 * Scans one file into the media store through MediaScannerConnection, then tells listener.
 */
public final class MediaScanner {

	/**
	 * Read once per scanFile call; it may be null, in which case scans still run but report to no
	 * one.
	 */
	public ScanListener listener = null;

	public void scanFile(String path) {
		Logger.debug("MediaScanner.scanFile: " + path);
		new ScanClient(path, listener).connection.connect();
	}

	/**
	 * One scan: connects, scans the file, disconnects and posts the result to the main thread.
	 */
	private static final class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
		final String path;
		final ScanListener listener;
		final MediaScannerConnection connection;

		ScanClient(String path, ScanListener listener) {
			this.path = path;
			this.listener = listener;
			connection = new MediaScannerConnection(MediaLibrary.getContext(), this);
		}

		@Override
		public void onMediaScannerConnected() {
			try {
				connection.scanFile(path, null);
			} catch (RuntimeException e) {
				Logger.error("MediaScanner.scanFile, " + path + ": " + e);
				// A failed scan request is reported as completed with a null URI, so the
				// connection is still closed and the listener still hears back.
				onScanCompleted(path, null);
			}
		}

		@Override
		public void onScanCompleted(String scannedPath, Uri uri) {
			Logger.debug("MediaScanner.onScanCompleted: " + scannedPath + " uri: " + uri);
			connection.disconnect();
			if (listener != null) {
				// Posting moves the listener call onto the main thread, whatever thread the
				// scanner reports on.
				new Handler(Looper.getMainLooper()).post(() -> listener.onScanCompleted(scannedPath, uri));
			}
		}
	}
}
