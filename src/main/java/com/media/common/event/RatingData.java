package com.media.common.event;

import android.content.Context;

import com.media.common.util.Logger;

import java.util.Date;

/**
 * A snapshot of the "apprater" preferences; fields are public and changed in place by callers.
 */
public final class RatingData {

	/**
	 * These are the preference keys. Renaming one makes its previously stored value unreadable.
	 */
	public static String launchCountKey = "launch_count";
	public static String crashCountKey = "crash_count";
	public static String fileProcessCountKey = "file_process_count";
	public static String versionCodeKey = "version_code";
	public static String ratingStateKey = "rating_state";
	public static String lastStateChangeDateKey = "last_state_change_date";
	
	public long crashCount = 0;
	public long launchCount = 0;
	public long fileProcessCount = 0;
	public long firstInstallDate = 0;
	public long lastStateChangeDate = 0;
	public long versionCode = 0;
	/**
	 * Defaults to the stored number of STATE_INITIAL, which is 1.
	 */
	public int stateValue =  RatingState.STATE_INITIAL.value;
	/** The context the snapshot was read with; save() writes there. */
	Context context;

	/**
	 * Stores the rating manager's state in the record. The counters are kept as stored: this
	 * snapshot's may be older (the launch count is raised after it was read).
	 */
	public final void save() {
		RatingData stored = RatingDataManager.readRatingData(context);
		stored.stateValue = RatingStateManager.getInstance().state.value;
		RatingDataManager.writeRatingData(context, stored);
	}

	public final void logState() {
		Logger.info("RATING STATE\t\t\t: "+ RatingState.fromValue(stateValue).name());
		Logger.info("LAUNCH COUNT\t\t\t: " + launchCount);
		Logger.info("CRASH COUNT \t\t\t: " + crashCount);
		Logger.info("FILE PROCESS COUNT\t: " + fileProcessCount);
		Date date = new Date(firstInstallDate);
		Logger.info("DATE FIRST INSTALLED\t: " + date.toString());
		date.setTime(lastStateChangeDate);
		Logger.info("DATE LAST STATE CHANGE\t: " + date.toString());
	}

	/**
	 * Format is "state | launches | crashes | files". textState chooses the state name over its
	 * number, e.g. "STATE_INITIAL | 3 | 0 | 1".
	 */
	public final String describe(boolean textState) {
		StringBuilder out = new StringBuilder(256);
		if (textState) {
			out.append(RatingState.fromValue(stateValue).name());
		} else {
			out.append(stateValue);
		}
		out.append(" | ").append(launchCount).append(" | ").append(crashCount)
				.append(" | ").append(fileProcessCount);
		return out.toString();
	}

}
