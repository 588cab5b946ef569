/*
 * Holds one ffmpeg command with its files, progress settings, state flags and audio metadata, runs
 * it through NativeWrapper, and round-trips it through a Bundle. saveInstance and restoreInstance
 * must use the same keys; on restore, missing entries take defaults such as a multiplier of 1.0,
 * ids and times of 0 and a null notification choice. doAction maps the native result code onto the
 * failed, cancelled or success state. The setter aliases forward to the base class setters, and
 * four of them accept a value and do nothing.
 */
package com.media.common.action;

import android.os.Bundle;

import com.media.audio.info.AudioTag;
import com.media.audio.info.AudioType;
import com.media.common.ffmpeg.NativeWrapper;
import com.media.common.player.PlayerAction;
import com.media.common.util.Logger;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Runs an FFMPEG command through the native wrapper and saves or restores
 * its state in a bundle.
 *
 */
public final class FileProcessAction extends AbstractFileProcessAction {
	/**
	 * Bundle keys shared by save and restore; changing any string makes previously saved bundles
	 * restore that field as its default.
	 */
	private static final String s_ProgressMessage 	= "FFMPEGFileProcessAction.m_ProgressMessage";
	private static final String s_InputFile 		= "FFMPEGFileProcessAction.m_InputFile";
	private static final String s_OutputFile 		= "FFMPEGFileProcessAction.m_OutputFile";
	private static final String s_OutputFile2 		= "FFMPEGFileProcessAction.m_OutputFile2";
	private static final String s_OutputVideoId 	= "FFMPEGFileProcessAction.m_OutputVideoId";
	private static final String s_Id 				= "FFMPEGFileProcessAction.m_Id";
	private static final String s_ActionId 			= "FFMPEGFileProcessAction.m_ActionId";
	private static final String s_IsRunning 		= "FFMPEGFileProcessAction.m_bIsRunning";
	private static final String s_IsCanceled 		= "FFMPEGFileProcessAction.m_bIsCanceled";
	private static final String s_IsCompleted 		= "FFMPEGFileProcessAction.m_bIsCompleted";
	private static final String s_IsAudioAction 	= "FFMPEGFileProcessAction.m_bIsAudioAction";
	private static final String s_IsFailed 			= "FFMPEGFileProcessAction.m_bIsFailed";
	private static final String s_IsForPreview 		= "FFMPEGFileProcessAction.m_bIsForPreview";
	private static final String s_ProgressStartOffset = "FFMPEGFileProcessAction.m_ProgressStartOffset";
	private static final String s_ProgressMultipler = "FFMPEGFileProcessAction.m_ProgressMultipler";
	private static final String s_StartTime = "FFMPEGFileProcessAction.m_StartTime";
	private static final String s_EndTime = "FFMPEGFileProcessAction.m_EndTime";
	private static final String s_CompletionDialogId = "FFMPEGFileProcessAction.m_CompletionDialogId";
	private static final String s_CommandArgv = "FFMPEGFileProcessAction.m_CommandArgv";
	private static final String s_DurationList = "FFMPEGFileProcessAction.m_DurationList";
	private static final String s_OutputFileList = "FFMPEGFileProcessAction.m_OutputFileList";
	private static final String s_ActionConfig = "m_ActionConfig";
	private static final String s_IsPipeAction = "m_bIsPipeAction";
	private static final String s_GeneratorId = "m_FFMPEGCommandGeneratorId";
	private static final String s_ShowNotification = "FFMPEGFileProcessAction.m_bShowNotification";

	/**
	 * Null means the action made no choice; only a non-null value is written to the bundle, and
	 * only a present key is read back.
	 */
	private Boolean showNotification = null;
	
	/**
	 * Save the state of the action into the bundle.
	 * 
	 * All the parameters of the action will be stored.
	 * 
	 * @param out The bundle used to store the state of the action.
	 *
	 * @see restoreInstance
	 */
	@Override
	public final void saveInstance(Bundle out) {
		Logger.debug("FFMPEGFileProcessAction.saveInstance, m_ProgressMultipler: " + this.progressMultiplier + " m_ProgressStartOffset: " + this.progressStartOffset); 
		out.putString(s_ProgressMessage, this.progressMessage);
		out.putString(s_InputFile, this.m_InputFile);
		out.putString(s_OutputFile, this.m_OutputFile);
		out.putString(s_OutputFile2, this.m_OutputFile2);
		out.putBoolean(s_IsRunning, this.m_bIsRunning);
		out.putBoolean(s_IsCanceled, this.m_bIsCanceled);
		out.putBoolean(s_IsCompleted, this.m_bIsCompleted);
		out.putBoolean(s_IsAudioAction, this.audioAction);
		out.putBoolean(s_IsFailed, this.failed);
		out.putInt(s_ProgressStartOffset, this.progressStartOffset);
		out.putDouble(s_ProgressMultipler, progressMultiplier);
		out.putInt(s_Id, this.uniqueId);
		out.putInt(s_OutputVideoId, this.outputVideoId);
		out.putBoolean(s_IsForPreview, this.m_bIsForPreview);
		out.putInt(s_CompletionDialogId, this.completionDialogId);
		out.putInt(s_ActionId, this.actionId);
		out.putInt(s_StartTime, this.startTime);
		out.putInt(s_EndTime, this.endTime);
		out.putStringArray(s_CommandArgv, this.m_CommandArgv);
		out.putIntArray(s_DurationList, this.durationList);

		// Null lists, config, generator id, notification choice and audio tag are left out rather
		// than stored, so restore sees them as absent.
		if (this.outputFileList != null)
		{
			String[] files = new String[this.outputFileList.size()];
			files = this.outputFileList.toArray(files);
			out.putStringArray(s_OutputFileList, files);
		}
		
		if (this.actionConfig != null)
		{
			out.putBundle(s_ActionConfig, this.actionConfig);
		}
		out.putBoolean(s_IsPipeAction, this.pipeAction);
		if (this.showNotification != null)
		{
			out.putBoolean(s_ShowNotification, this.showNotification);
		}
		if (this.generatorId != null)
		{
			out.putString(s_GeneratorId, this.generatorId);
		}
		if (this.audioTag != null)
		{
			// The tag and the settings write their own keys straight into out, so their keys share
			// one namespace with this action's.
			this.audioTag.saveToBundle(out);
		}
		
		if (this.audioSettings != null)
		{
			this.audioSettings.saveToBundle(out);
		}
	}
	
	/**
	 * Restore the state of the action from a bundle.
	 * 
	 * @param in The bundle that will be used to restore the state of the action.
	 * 
	 * @see saveInstance
	 */
	@Override
	public final void restoreInstance(Bundle in) {

		this.m_InputFile = in.getString(s_InputFile);
		this.m_OutputFile = in.getString(s_OutputFile);
		this.m_OutputFile2 = in.getString(s_OutputFile2);
		this.progressMessage = in.getString(s_ProgressMessage);
		// The 1.0 default keeps progress unscaled when the key is absent, where Bundle alone would
		// give 0.0.
		this.progressMultiplier = in.getDouble(s_ProgressMultipler, 1.0);
		this.progressStartOffset = in.getInt(s_ProgressStartOffset);
		this.uniqueId = in.getInt(s_Id);
		this.outputVideoId = in.getInt(s_OutputVideoId);
		this.m_bIsRunning = in.getBoolean(s_IsRunning);
		this.m_bIsCanceled = in.getBoolean(s_IsCanceled);
		this.failed = in.getBoolean(s_IsFailed);
		this.m_bIsCompleted = in.getBoolean(s_IsCompleted);
		this.setAudioAction(in.getBoolean(s_IsAudioAction));
		this.setCompletionDialogId(in.getInt(s_CompletionDialogId, 0));
		this.m_bIsForPreview = in.getBoolean(s_IsForPreview);
		this.actionId = in.getInt(s_ActionId, 0);
		this.m_CommandArgv = in.getStringArray(s_CommandArgv); 
		this.durationList = in.getIntArray(s_DurationList);
		String[] outputList = in.getStringArray(s_OutputFileList);

		// An absent list restores as null, not as an empty list.
		if (outputList != null)
		{
			this.outputFileList = new LinkedList<String>();
			this.outputFileList.addAll(Arrays.asList(outputList));
		}
		else
		{
			this.outputFileList = null;
		}
		
		this.actionConfig = in.getBundle(s_ActionConfig);
		this.pipeAction = in.getBoolean(s_IsPipeAction);
		this.generatorId = in.getString(s_GeneratorId);
		// containsKey keeps all three states: a stored true or false comes back as is, and an
		// absent key stays null so the service decides.
		this.showNotification = in.containsKey(s_ShowNotification) ? in.getBoolean(s_ShowNotification) : null;
		// A tag is created only when its key is present; otherwise audioTag keeps whatever value
		// it already had.
		if (in.containsKey("AudioTag.Bundle"))
		{
			this.audioTag = new AudioTag();
			this.audioTag.readFromBundle(in);
		}
		// Unlike the tag, audio settings are always recreated, even from a bundle saved without
		// them.
		this.audioSettings = new AudioType();
		this.audioSettings.readFromBundle(in);
		this.startTime = in.getInt(s_StartTime, 0);
		this.endTime = in.getInt(s_EndTime, 0);
		
		Logger.debug("FFMPEGFileProcessAction.restoreInstance, m_ProgressMultipler: " + this.progressMultiplier + " m_ProgressStartOffset: " + this.progressStartOffset); 
	}
	
	/**
	 * Default constructor.
	 */
	public FileProcessAction() {
		this.actionId = 0;
	}
	/**
	 * Constructor that takes the ID of the action.
	 * 
	 * @param id The ID of the action.
	 */
	public FileProcessAction(int id) {
		// The id becomes actionId; AddMusicCommandGenerator, for example, passes 200.
		this.actionId = id;
	}
	
	@Override
	public final boolean doAction() {
		Logger.debug("FFMPEGFileProcessAction.doAction, Entry");
		// Without command arguments the action returns false and leaves every flag untouched.
		if (m_CommandArgv == null)
		{
			return false;
		}
		
		boolean actionOK = false;
		
		// Cancel and completion state are reset first so a re-run does not keep the state of an
		// earlier run.
		this.setCanceled(false);
		this.markRunning();
		this.resetCompleted();
		
		// Result codes: a negative value marks the action failed, 100 marks it cancelled, and any
		// other value such as 0 counts as success; only success returns true.
		int err = NativeWrapper.getInstance().execute(this);
		
		if (err < 0) {
			// fail
			this.markFailed();
		} else if (err == 100) {
			// The operation was cancelled.
			this.setCanceled(true);
		} else {
			actionOK = true;
		}
		
		Logger.debug("FFMPEGFileProcessAction.doAction: Execution of command completed. Result: " + err);
		
		
		return actionOK;
		
	}

	@Override
	public final boolean isBackgroundable() {
		return true;
	}

	// The names the screens set this action's fields by.

	public final void setCommand(String[] argv) {
		setCommandArgs(argv);
	}

	public final void setInputPath(String inputFile) {
		setInputFile(inputFile);
	}

	public final void setOutputPath(String outputFile) {
		setOutputFile(outputFile);
	}

	public final void setMessage(String progressMessage) {
		setProgressMessage(progressMessage);
	}

	public final void setTrimStart(int startTime) {
		setStartTime(startTime);
	}

	public final void setTrimEnd(int endTime) {
		setEndTime(endTime);
	}

	public final void setMetadata(AudioTag audioTag) {
		setAudioTag(audioTag);
	}

	public final void setOutputType(AudioType audioMeta) {
		setAudioMeta(audioMeta);
	}

	/**
	 * The screens set these as the action already behaves: it always runs in the background
	 * service (isBackgroundable), its ffmpeg arguments decide on overwriting, it never deletes its
	 * input, and the service always reports progress.
	 */
	public final void setBackgroundable(boolean backgroundable) {
	}

	public final void setOverwriteOutput(boolean overwrite) {
	}

	public final void setDeleteInput(boolean deleteInput) {
	}

	public final void setShowProgress(boolean showProgress) {
	}

	/** Overrides the service's choice by action id (FFMPEGService.isNotificationEnabled). */
	public final void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}

	@Override
	public final Boolean getShowNotification() {
		return showNotification;
	}

	@Override
	public final PlayerAction getType() {
		return PlayerAction.PLAYER_ACTION_FFMPEG_FILE_PROCESS;
	}
	
}
