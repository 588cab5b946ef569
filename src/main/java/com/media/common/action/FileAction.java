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
	String getGeneratorId();
	boolean isPipeAction();
	/**
	 * When true, MultipleFileProcessAction rebuilds this action's command from the previous
	 * action's output before running it.
	 */
	boolean needsMusicMix();
	
	String getOutputFile();
	public AudioTag getAudioTag();
	public AudioType getAudioSettings();
	public int[] getDurations(); // list of all durations
	public int getStartTime();
	public int getEndTime(); // 0 if there is no specified end time, else the end time
	
	String getInputFile();

	/**
	 * restoreInstance in both action classes defaults the multiplier to 1.0 when it was not saved.
	 */
	double getProgressMultiplier();
	int getStartOffset();
}
