/*
 * Walks external storage on a background thread to list every file, then hands that list to a
 * MediaScannerConnection so the media store picks the files up, and finally tells the listener on
 * the main thread. collect builds the path list recursively. scan owns the thread, the connection
 * and a count of outstanding scans, which reaches zero once every path has reported back, whether
 * its scan succeeded or failed.
 */
package com.media.common.scan;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.media.common.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans every file of the external storage into the media store (hidden folders and folders with
 * a .nomedia file left out) through MediaScannerConnection, then tells listener.
 */
public final class SDCardScanner {

	private static SDCardScanner instance;

	public MediaScanListener listener = null;

	public static synchronized SDCardScanner getInstance() {
		if (instance == null) {
			instance = new SDCardScanner();
		}
		return instance;
	}

	public void scan(Activity activity) {
		// Captured here so the callback runs against the listener that was set when scan was
		// called, even if the field changes before the scan ends.
		final MediaScanListener target = listener;
		// Posting through this handler makes the listener run on the main thread, whichever thread
		// finishes the scan.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		final List<String> paths = new ArrayList<String>();
		new Thread(() -> {
			collect(Environment.getExternalStorageDirectory(), paths);
			Logger.info("SDCardScanner.scan, files: " + paths.size());
			final Runnable done = () -> {
				if (target != null) {
					target.onMediaListReloaded();
				}
			};
			// With no files found, the connection is never opened and the listener is told at
			// once.
			if (paths.isEmpty()) {
				mainHandler.post(done);
				return;
			}
			// A one-slot array lets the anonymous client below reach the connection, which is
			// assigned only after the client has been built.
			final MediaScannerConnection[] connection = new MediaScannerConnection[1];
			connection[0] = new MediaScannerConnection(activity.getApplicationContext(),
					new MediaScannerConnection.MediaScannerConnectionClient() {
						int remaining = paths.size();

						@Override
						public void onMediaScannerConnected() {
							for (String path : paths) {
								try {
									connection[0].scanFile(path, null);
								} catch (RuntimeException e) {
									Logger.error("SDCardScanner.scan, " + path + ": " + e);
									// A path whose scanFile call threw is counted as completed;
									// otherwise remaining would never reach zero, the connection
									// would stay open and the listener would never be told.
									onScanCompleted(path, null);
								}
							}
						}

						// Synchronized so that decrements from scanner callbacks and from the
						// error path above are not lost; e.g. with 3 paths, the third completion
						// takes remaining from 1 to 0, disconnects and posts the listener.
						@Override
						public synchronized void onScanCompleted(String path, Uri uri) {
							if (--remaining == 0) {
								connection[0].disconnect();
								mainHandler.post(done);
							}
						}
					});
			connection[0].connect();
		}, "SDCardScanner").start();
	}

	private static void collect(File dir, List<String> paths) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir cannot be listed, and a .nomedia file excludes this folder
		// and every folder below it.
		if (files == null || new File(dir, ".nomedia").exists()) {
			return;
		}
		for (File file : files) {
			if (file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				collect(file, paths);
			} else {
				paths.add(file.getAbsolutePath());
			}
		}
	}
}
