package com.a.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.taldanor.R;

import java.io.File;
import java.util.Locale;

public final class FormatUtils {

	/**
	 * Below 1 MB the size is given in KB, so 100 bytes gives "0.1 KB". For example, 1536000 gives
	 * "1.5 MB". Negative sizes fall into the KB branch.
	 */
	public static String formatFileSize(long size) {
		// 1MB = 1024 * 1024
		if (size < 1024 * 1024)
			return String.format(Locale.US, "%.1f KB", (float) size / 1024);
		else if (size < 1024 * 1024 * 1024)
			return String.format(Locale.US, "%.1f MB", (float) size / (1024 * 1024));
		else
			return String.format(Locale.US, "%.2f GB", (float) size / (1024 * 1024 * 1024));
	}

	/**
	 * Converts a duration in milliseconds to a string of the form MM:SS, or HH:MM:SS when it is an
	 * hour or longer. With isFloat set, the tenths of a second are appended, i.e. MM:SS.t.
	 * Null is returned if the hour count is negative.
	 * @param aMilliseconds The duration (in ms) to convert to a new format.
	 * @param isFloat Whether to append the tenths of a second.
	 * @return A formatted string representing the duration.
	 */

	public static String formatDuration(int aMilliseconds, boolean isFloat) {
		// Example: 3723456 ms gives 01:02:03, or 01:02:03.4 with isFloat. The tenths are
		// truncated, not rounded. A negative input gives negative fields, and negative hours
		// return null.
		int ms = aMilliseconds % 1000;
		int sec = (aMilliseconds - ms) / 1000;
		int min = sec / 60;
		sec = sec % 60;
		int hour = min / 60;
		min = min % 60;

		String formattedTime = null;
		if (hour > 0 && isFloat) {
			formattedTime = String.format(Locale.US, "%02d:%02d:%02d.%01d", hour, min, sec, ms / 100);
		} else
			if (hour > 0 && !isFloat) {
				formattedTime = String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec);
			} else
				if (hour == 0 && isFloat) {
					formattedTime = String.format(Locale.US, "%02d:%02d.%01d", min, sec, ms / 100);
				} else
					if (hour == 0 && !isFloat) {
						formattedTime = String.format(Locale.US, "%02d:%02d", min, sec);
					}

		return formattedTime;
	}

	public static String getFileExtension(String filepath) {
		if (filepath == null) return "";
		int dotPos = filepath.lastIndexOf('.');
		// The result excludes the dot. A name with no dot, or with its only dot at index 0, gives
		// "".
		return dotPos > 0 ? filepath.substring(dotPos + 1) : "";
	}

	public static String getFileNameWithoutExtension(String filepath) {
		if (filepath == null) return "";
		// Strip off the extension part of the name
		String fname;
		try {
			int dotPos = filepath.lastIndexOf('.');
			int slashPos = filepath.lastIndexOf('/');
			if (slashPos > 0 && dotPos > 0) {
				// Note: dotPos can be equal to slashPos + 1 if the file is hidden(in Linux) i.e. /dir/.hidden
				if (slashPos + 1 <= dotPos && dotPos <= filepath.length()) {
					fname = filepath.substring(slashPos + 1, dotPos);
				} else
					// the dot belongs to a folder name, so the file name has no extension
					fname = filepath.substring(slashPos + 1);
			} else
				if (slashPos < 0 && dotPos > 0) {
					fname = filepath.substring(0, dotPos);
				} else
					if (slashPos > 0 && dotPos < 0) {
						fname = filepath.substring(slashPos + 1);
					} else {
						fname = filepath;
					}
		} catch(Throwable e) {
			Logger.error("AdsUtils.getFileNameWithoutExtension, filepath: " + filepath);
			CrashReporter.logException(e);
			fname = filepath;
		}
		return fname;
	}

	/**
	 * Null gives false.
	 */
	public static boolean fileExists(String filepath) {
		if (filepath == null) {
			Logger.error("AdsUtils.fileExits, filepath is NULL!");
			return false;
		}
		File fp = new File(filepath);
		return fp.exists();
	}

	/**
	 * The dialog is shown immediately. It is returned so the caller can dismiss it.
	 */
	public static AlertDialog showAlertDialog(Context ctx, String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

		alertDialogBuilder.setTitle(R.string.WARNING);
		alertDialogBuilder.setIcon(R.drawable.alert_dialog_icon);
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setNegativeButton(R.string.OK, null);
		alertDialogBuilder.setCancelable(true);
		AlertDialog uiDialog = alertDialogBuilder.create();
		uiDialog.show();
		return uiDialog;
	}

	/**
	 * For example, a density of 2.0 gives 0.5.
	 */
	public static float getQuarterDensity(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		float quarter = 0.25f;
		return density * quarter;
	}

}
