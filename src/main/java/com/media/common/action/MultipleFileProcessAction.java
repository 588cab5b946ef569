/*
 * Runs an ordered list of FileActions as one action, taking on the progress message, start offset
 * and multiplier of each step as it runs and of the first step on restore. Before running a later
 * step that needs music mixing, it rebuilds that step's command from the previous step's output
 * file; if that step is the last one, the new output also becomes this action's output. It stops
 * at the first step that fails, copying the step's cancel state, marking itself failed and adding
 * the step's output to TempFileManager's tempFiles. The bundle form stores the shared fields, a
 * type tag of 1, the step count and each step under "<i>action".
 */
package com.media.common.action;

import android.os.Bundle;

import com.media.common.av.AVInfo;
import com.media.common.ffmpeg.NativeWrapper;
import com.media.common.hash.TempFileManager;
import com.media.common.player.PlayerAction;
import com.media.common.util.Logger;

import java.util.Vector;

/**
 * Runs a list of file process actions one after another.
 * 
 */
public final class MultipleFileProcessAction extends AbstractFileProcessAction {
	private static final String s_ProgressMessage 	= "MultipleFileProcessAction.m_ProgressMessage";
	private static final String s_InputFile   = "MultipleFileProcessAction.m_InputFile";
	private static final String s_OutputFile  = "MultipleFileProcessAction.m_OutputFile";
	private static final String s_OutputFile2 = "MultipleFileProcessAction.m_OutputFile2";
	private static final String s_OutputVideoId = "MultipleFileProcessAction.m_OutputVideoId";
	private static final String s_ActionId 		= "MultipleFileProcessAction.m_ActionId";
	private static final String s_IsRunning   = "MultipleFileProcessAction.m_bIsRunning";
	private static final String s_IsCanceled = "MultipleFileProcessAction.m_bIsCanceled";
	private static final String s_IsCompleted = "MultipleFileProcessAction.m_bIsCompleted";
	private static final String s_IsFailed = "MultipleFileProcessAction.m_bIsFailed";
	private static final String s_IsAudioAction = "MultipleFileProcessAction.isAudioAction";
	private static final String s_CompletionDialogId = "MultipleFileProcessAction.m_CompletionDialogId";
	private static final String s_IsForPreview = "MultipleFileProcessAction.isForPreview";
	private static final String s_Id = "MultipleFileProcessAction.m_Id";
	private static final String s_ProgressStartOffset = "MultipleFileProcessAction.m_ProgressStartOffset";
	private static final String s_ProgressMultiplier	= "MultipleFileProcessAction.m_ProgressMultipler";
	private static final String s_FileProcessType = "FileProcessType";
	private static final String s_ListSize = "m_ActionList.size";
	
	/**
	 * The actions to be executed in order.
	 */
	public Vector<FileAction> actions = null;
	/**
	 * Only read in doAction, which logs a warning on every step while it is null.
	 */
	private ActionCompletionListener completionListener = null;
	
	/**
	 * Default constructor.
	 */
	public MultipleFileProcessAction() {
		actions = new Vector<FileAction>();
	}
	
	@Override
	public final void saveInstance(Bundle out) {
		// An empty list writes nothing, so restoring from that bundle reads a size of 0 and leaves
		// the list empty.
		if (this.actions == null || this.actions.size() == 0)
		{
			Logger.warn("MultipleFileProcessAction.saveInstance, No action to save!");
			return;
		}
		
		out.putString(s_ProgressMessage, this.progressMessage);
		out.putString(s_InputFile, this.m_InputFile);
		out.putString(s_OutputFile, this.m_OutputFile);
		out.putString(s_OutputFile2, this.m_OutputFile2);
		out.putBoolean(s_IsRunning, this.m_bIsRunning);
		out.putBoolean(s_IsCanceled, this.m_bIsCanceled);
		out.putBoolean(s_IsFailed, this.failed);
		out.putBoolean(s_IsCompleted, this.m_bIsCompleted);
		out.putBoolean(s_IsAudioAction, this.audioAction);
		out.putBoolean(s_IsForPreview, this.m_bIsForPreview);
		out.putInt(s_CompletionDialogId, this.completionDialogId);
		out.putInt(s_Id, this.uniqueId);
		out.putInt(s_ActionId, this.actionId);
		out.putInt(s_OutputVideoId, this.outputVideoId);
		out.putInt(s_ProgressStartOffset, this.progressStartOffset);
		out.putDouble(s_ProgressMultiplier, this.progressMultiplier);
		
		// Tag 1 marks a multiple action; the restore switch below builds steps only for tags 0 and
		// 3 and turns any other tag, 1 included, into a FileProcessAction.
		out.putInt(s_FileProcessType, 1);
		int size = this.actions.size();
		out.putInt(s_ListSize, size);
		
		for (int i = 0; i < size; ++i)
		{
			Bundle nextAction = new Bundle();
			this.actions.get(i).saveInstance(nextAction);
			// Steps are stored under "0action", "1action" and so on, in run order.
			out.putBundle(String.valueOf(i) + "action", nextAction);
		}
	}

	@Override
	public final void restoreInstance(Bundle in) {
		// Clearing first keeps a restore into a used instance from appending to its old steps.
		this.actions.clear();
		this.m_InputFile = in.getString(s_InputFile);
		this.m_OutputFile = in.getString(s_OutputFile);
		this.m_OutputFile2 = in.getString(s_OutputFile2);
		this.progressMessage = in.getString(s_ProgressMessage);
		this.outputVideoId = in.getInt(s_OutputVideoId);
		this.m_bIsRunning = in.getBoolean(s_IsRunning);
		this.m_bIsCanceled = in.getBoolean(s_IsCanceled);
		this.failed = in.getBoolean(s_IsFailed);
		this.m_bIsCompleted = in.getBoolean(s_IsCompleted);
		this.audioAction = in.getBoolean(s_IsAudioAction);
		this.completionDialogId = in.getInt(s_CompletionDialogId, 0);
		this.uniqueId = in.getInt(s_Id);
		this.actionId = in.getInt(s_ActionId);
		this.m_bIsForPreview = in.getBoolean(s_IsForPreview);
		this.progressMultiplier = in.getDouble(s_ProgressMultiplier, 1.0);
		this.progressStartOffset = in.getInt(s_ProgressStartOffset);
		
		int size = in.getInt(s_ListSize);
		
		for (int i = 0; i < size; ++i)
		{
			// Each key from 0 to size-1 must be present; a missing one leaves next null and getInt
			// throws.
			Bundle next = in.getBundle(String.valueOf(i) + "action");
			// FileProcessAction.saveInstance writes no type tag, so its bundles read the default
			// of 0.
			int type = next.getInt(s_FileProcessType, 0);
			FileAction action;
			switch (type)
			{
				case 0:
				{
					action = new FileProcessAction();
                    break;
				}
				case 3:
				{
			        action = new DecoderEncoderAction();
			        break;
				}
				default:
					Logger.warn("AdsUtils.getActionFromBundle, DEFAULT case!");
					action = new FileProcessAction();
					break;
			}
			action.restoreInstance(next);
			// Only the first step's progress values are copied, so progress reflects that step
			// right after a restore.
			if (this.actions.isEmpty()) {
				if (action.getProgressMessage() != null) {
					this.setProgressMessage(action.getProgressMessage());
				}
				this.setProgressStartOffset(action.getStartOffset());
				this.setProgressMultiplier(action.getProgressMultiplier());
			}
			this.actions.add(action);
		}
		
	}
	
	@Override
	public final boolean doAction() {
		boolean ret = true;
		FileAction current;
		Logger.debug("MultipleFileProcessAction.doAction, # of actions: " + this.actions.size());
		this.setCanceled(false);
		this.markRunning();
		this.resetCompleted();
		
		if (this.actions.size() == 0)
		{
			return false;
		}
		for (int i = 0; i < actions.size(); i++) {
			current = actions.elementAt(i);
			if (current.getProgressMessage() != null) {
				this.setProgressMessage(current.getProgressMessage());
			}
			// Each step's offset and multiplier replace this action's, so reported progress is
			// scaled for the step now running.
			this.setProgressStartOffset(current.getStartOffset());
			this.setProgressMultiplier(current.getProgressMultiplier());
			

			if(i > 0)
			{
				// check if the current action needs to do music mixing
				if (current.needsMusicMix())
				{
					FileAction prevAction = this.actions.elementAt(i-1);
					String inputFileName = prevAction.getOutputFile();
					// The previous step's output is probed now because that file only exists once
					// that step has run in the loop above.
					AVInfo prevAVInfo = NativeWrapper.getInstance().getAVInfo(inputFileName);
					CommandGenerator commandGen = null;
					// Only the id FFMPEGAddMusicCommandGenerator is recognised; any other id keeps
					// the step's stored command and logs an error, and a null id throws here.
					if (current.getGeneratorId().equals("FFMPEGAddMusicCommandGenerator"))
					{
						commandGen = new AddMusicCommandGenerator();
					}
					
					if (commandGen != null) {
						// build the command from the previous action's output
						String[] commandArgs = commandGen.generateCommand(inputFileName, prevAVInfo, current.getActionConfig());
						current.setCommandArgs(commandArgs);
						current.setOutputFile(commandGen.getOutputPath());
						// Only the last step's rebuilt output replaces this action's output; with
						// three steps that is i == 2.
						if ((i == (this.actions.size()-1)))
						{
							this.setOutputFile(commandGen.getOutputPath());
						}
					}
					else {
						Logger.error("MultipleFileProcessAction.doAction, FMPEGCommandGenerator is null!");
					}
				}
			}
			
			ret = current.doAction();
			if (this.completionListener == null) {
				Logger.warn("MultipleFileProcessAction.doAction, m_ActionCompletionListener is null!");
			}
			
			if (!ret) {
				Logger.error("MultipleFileProcessAction, ACTION #" + (i+1) + " failed!");
				// A step that was cancelled leaves this action both cancelled and failed, because
				// FileProcessAction returns false for a cancel as well.
				this.setCanceled(current.isCanceled());
				this.markFailed();
				TempFileManager.getInstance().tempFiles.add(current.getOutputFile());
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final PlayerAction getType() {
		return PlayerAction.PLAYER_ACTION_FFMPEG_FILE_PROCESS;
	}
	
	@Override
	public final boolean isBackgroundable() {
		return true;
	}

}
