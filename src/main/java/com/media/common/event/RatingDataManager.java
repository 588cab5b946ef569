/*
 * Keeps rating counters and state in the private "apprater" SharedPreferences file. Each read
 * builds a fresh RatingData snapshot, and each write stores all six persisted fields from one
 * snapshot. For that reason the update helpers read, change one field and write the whole snapshot
 * back. onAppLaunch runs the version check and then the launch increment. The lazily created
 * singleton holds only the versionChanged flag; the other data methods are static.
 */
package com.media.common.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

public final class RatingDataManager {

	private RatingDataManager() {

	}

	private static  RatingDataManager  instance = null;
	/**
	 * Set to true by checkVersionChange when the stored version code differs from the installed
	 * one; nothing in this class clears it.
	 */
	public boolean versionChanged = false;

    public static RatingDataManager getInstance() {
        if (instance == null) {
            instance = new RatingDataManager();
        }
        return instance;
    }

	// Returns the data as read before the launch count was incremented
	public final RatingData onAppLaunch(Context context) {
        // The version check writes the snapshot before the launch count is incremented, because
        // the increment rereads storage. In the reverse order the version write would put back the
        // old launch count. The returned snapshot has the new versionCode but the old launch
        // count.
        RatingData data = readRatingData(context);
        checkVersionChange(context, data);
        incrementLaunchCount(context);
		return data;
	}

	private void checkVersionChange(Context context, RatingData data) {
		try {
			int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// On a first launch no version is stored, so it reads as 0 and any real version code
			// counts as a change. For example, stored 0 against installed 42 sets the flag and
			// stores 42.
			if (currentVersion != data.versionCode) {
				Logger.info("RatingDataManager.checkVersionChange, Version change detected! Previous: "
						+ data.versionCode +" Current: " + currentVersion);
                versionChanged = true;
                data.versionCode = currentVersion;
                // Writes the whole snapshot, so its counters go back exactly as they were just
                // read.
                writeRatingData(context, data);
			}
		}
		catch (Throwable th) {
			Logger.error("RatingDataManager.checkVersionChange, exception: "+ th.toString());
			CrashReporter.logException(th);
			th.printStackTrace();
		}
	}

	/**
	 * Absent keys give counters of 0, the STATE_INITIAL value, and a last-change date equal to the
	 * install time. If a step throws, fields read before it keep their values, firstInstallDate
	 * becomes the current time and lastStateChangeDate stays 0 if not yet read.
	 */
	public static RatingData readRatingData(Context context) {
		RatingData out = new RatingData();
		out.context = context;
		try {
			SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            out.launchCount = prefs.getLong(RatingData.launchCountKey, 0L);
            out.fileProcessCount = prefs.getLong(RatingData.fileProcessCountKey, 0L);
            out.crashCount = prefs.getLong(RatingData.crashCountKey, 0L);
            out.stateValue = prefs.getInt(RatingData.ratingStateKey, RatingState.STATE_INITIAL.value);
			out.versionCode = prefs.getLong(RatingData.versionCodeKey, 0L);
			out.firstInstallDate = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			out.lastStateChangeDate = prefs.getLong(RatingData.lastStateChangeDateKey, out.firstInstallDate);
		}
		catch (Throwable th) {
			CrashReporter.logException(th);
			out.firstInstallDate = System.currentTimeMillis();
		}
		return out;
	}

	/**
	 * firstInstallDate is not stored because reads always take it from the package manager.
	 * commit() writes synchronously before returning.
	 */
	static void writeRatingData(Context context, RatingData data) {
		try {
			SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(RatingData.crashCountKey, data.crashCount);
            editor.putLong(RatingData.launchCountKey, data.launchCount);
            editor.putLong(RatingData.fileProcessCountKey, data.fileProcessCount);
            editor.putInt(RatingData.ratingStateKey, data.stateValue);
            editor.putLong(RatingData.versionCodeKey, data.versionCode);
            editor.putLong(RatingData.lastStateChangeDateKey, data.lastStateChangeDate);
			editor.commit();
		}
		catch (Throwable th) {
			Logger.error("RatingDataManager.writeRatingData, exception: "+ th.toString());
			CrashReporter.logException(th);
		}
	}

	/**
	 * Only the three counters are zeroed; the stored state, version code and last-change date are
	 * kept.
	 */
	public static void resetRatingData(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(RatingData.crashCountKey, 0L);
            editor.putLong(RatingData.launchCountKey, 0L);
            editor.putLong(RatingData.fileProcessCountKey, 0L);
			editor.commit();
		}
		catch (Throwable th) {
			Logger.error("RatingDataManager.resetAll, exception: "+ th.toString());
			CrashReporter.logException(th);
			th.printStackTrace();
		}
	}

    /**
     * The crash count changes through a full read, increment and write of every persisted field.
     */
    public static void incrementCrashCount(Context context) {
        try {
            RatingData data = readRatingData(context);
            data.crashCount++;
            writeRatingData(context, data);
        }
        catch (Throwable th) {
            Logger.error("RatingDataManager.incrementCrashCount, exception: "+ th.toString());
            CrashReporter.logException(th);
            th.printStackTrace();
        }
    }

    private void incrementLaunchCount(Context context) {
        try {
            RatingData data = readRatingData(context);
            data.launchCount++;
            writeRatingData(context, data);
        }
        catch (Throwable th) {
            Logger.error("RatingDataManager.incrementLaunchCount, exception: "+ th.toString());
            CrashReporter.logException(th);
            th.printStackTrace();
        }
    }

}
