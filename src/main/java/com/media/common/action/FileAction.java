package com.media.common.action;

import android.os.Bundle;

import com.media.audio.info.AudioTag;
import com.media.audio.info.AudioType;

public interface FileAction extends Action {
	boolean isRunning();
	String[] getCommandArgs();
	int getId();
	int getOutputVideoId();
	String getProgressMessage();
	int getActionId();
	void setOutputVideoId(int videoId);
	
	void saveInstance(Bundle outState);
	void setCommandArgs(String[] args);

	void restoreInstance(Bundle inState);
	void setOutputFile(String file);
	Bundle getActionConfig();
	String getCommandGeneratorId();
	default String getGeneratorId() {
		return getCommandGeneratorId();
	}
	boolean isPipeAction();
	/**
	 * When true, MultipleFileProcessAction rebuilds this action's command from the previous
	 * action's output before running it.
	 */
	default boolean needsMusicMix() {
		return isPipeAction();
	}
	
	String getOutputFile();
	public AudioTag getAudioTag();
	public AudioType getAudioSettings();
	int[] getDurationList(); // list of all durations
	default int[] getDurations() {
		return getDurationList();
	}
	default int[] getInputDurations() {
		return getDurationList();
	}
	public int getStartTime();
	public int getEndTime(); // 0 if there is no specified end time, else the end time
	
	String getInputFile();

	/**
	 * restoreInstance in both action classes defaults the multiplier to 1.0 when it was not saved.
	 */
	double getProgressMultiplier();
	int getProgressStartOffset();
	default int getStartOffset() {
		return getProgressStartOffset();
	}

	void markFailed();

	boolean isAudioAction();
	int getCompletionDialogId();
	/** true or false when the action chose whether the service notifies and scans; null lets it decide. */
	default Boolean getShowNotification() {
		return null;
	}
	/** A cancelled action is reported as aborted (status 102). */
	default boolean isAborted() {
		return isCanceled();
	}
}
