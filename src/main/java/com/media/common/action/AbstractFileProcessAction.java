/*
 * Holds the state of a file-processing action queued on ActionExecutor: input and output paths,
 * command arguments, run, cancel and fail flags, progress scaling, a time range and audio
 * metadata, all read through the FileAction getters. Subclasses such as DecoderEncoderAction add
 * doAction and the Bundle save and restore that carry this state. The scheduling answers are fixed
 * and final here: priority 0, not a sync action, not silent and not a terminator. So the executor
 * runs these actions in enqueue order, skips its post-run wait for them and never stops its loop
 * on one.
 */
package com.media.common.action;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;

import com.media.audio.info.AudioTag;
import com.media.audio.info.AudioType;
import com.media.common.exp.MediaFailException;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

import java.util.List;

public abstract class AbstractFileProcessAction implements FileAction {
    protected boolean audioAction = false;

    /**
     * Set by markFailed; ActionExecutor reads it after doAction, and only when the action is not
     * canceled, to choose the failure notification.
     */
    protected boolean failed = false;
    protected String m_InputFile = null;
    protected String m_OutputFile = null;
    protected String m_OutputFile2 = null;
    protected String[] m_CommandArgv = null;
    protected PowerManager.WakeLock wakeLock = null;
    protected boolean m_bIsRunning = false;
    protected boolean m_bIsCompleted = false;
    protected boolean m_bIsCanceled = false;
    protected boolean m_bIsForPreview = false;
    protected Activity activity = null;
    /**
     * When true, the executor posts start and outcome notifications to the main thread; when
     * false, it calls the listeners on its worker thread.
     */
    protected boolean notifyInUiThread = true;
    /**
     * Random value from 0 to 999999, since Math.random() stays below 1 and the cast truncates; a
     * restored action takes the saved id instead.
     */
    protected int uniqueId = (int) (Math.random() * 1000000);
    /**
     * Read by ActionExecutor: when true, doAction is posted to the main thread instead of running
     * on the worker thread; nothing in this class sets it.
     */
    protected boolean requiresSync = false;
    protected int[] durationList = null;
    protected int actionId = 0;
    protected List<String> outputFileList = null;
    protected int outputVideoId = -1;
    protected Bundle actionConfig = null;
    protected boolean pipeAction = false;
    protected String generatorId = null;
    protected boolean active = true;
    protected AudioTag audioTag = null;
    /**
     * Begins as an empty AudioType so getAudioSettings returns an object until setAudioMeta
     * replaces it, which it does with whatever value it is given, null included.
     */
    protected AudioType audioSettings = new AudioType();
    protected String progressMessage = null;
    protected int completionDialogId = 0;
    /**
     * -1 marks the range as unset here, while DecoderEncoderAction.restoreInstance falls back to 0
     * when the key is missing.
     */
    protected int startTime = -1;
    protected int endTime = -1;
    /**
     * offset to be used when using progressMultiplier
     */
    protected int progressStartOffset = 0;
    /**
     * multiplier to be used when scaling progress
     */
    protected double progressMultiplier = 1.0;

    @Override
    public final AudioTag getAudioTag() {
        return audioTag;
    }

    public final void setAudioTag(AudioTag audioTag) {
        this.audioTag = audioTag;
    }

    @Override
    public final AudioType getAudioSettings() {
        return audioSettings;
    }

    @Override
    public final String getCommandGeneratorId() {
        return generatorId;
    }

    @Override
    public final boolean isPipeAction() {
        return pipeAction;
    }

    @Override
    public final Bundle getActionConfig() {
        return actionConfig;
    }

    @Override
    public final int getId() {
        return uniqueId;
    }

    @Override
    public final void setOutputVideoId(int id) {
        Logger.debug("AbstractFileProcessAction.setOutputVideoId: " + id);
        outputVideoId = id;
    }

    @Override
    public final int getOutputVideoId() {
        return outputVideoId;
    }

    @Override
    public final int[] getDurationList() {
        return durationList;
    }

    @Override
    public final int getProgressStartOffset() {
        return progressStartOffset;
    }

    @Override
    public final double getProgressMultiplier() {
        return progressMultiplier;
    }

    @Override
    public final boolean isAudioAction() {
        return audioAction;
    }

    @Override
    public final String getInputFile() {
        return m_InputFile;
    }

    @Override
    public final String getOutputFile() {
        return m_OutputFile;
    }

    @Override
    public final void setOutputFile(final String outputFile) {
        m_OutputFile = outputFile;
    }

    @Override
    public final boolean isRunning() {
        return m_bIsRunning;
    }

    @Override
    public final String[] getCommandArgs() {
        return m_CommandArgv;
    }

    @Override
    public final void setCommandArgs(final String[] argv) {
        // A null argument is still stored after being logged and reported to CrashReporter as a
        // MediaFailException, so callers cannot rely on getCommandArgs being non-null.
        if (argv == null) {
            Logger.error("AbstractFileProcessAction.setCommandArgv, setting NULL command!");
            CrashReporter.logException(new MediaFailException());
        }

        m_CommandArgv = argv;
    }

    @Override
    public final String getProgressMessage() {
        return progressMessage;
    }

    @Override
    public final boolean isCanceled() {
        return m_bIsCanceled;
    }

    public final void setCanceled(final boolean isCanceled) {
        m_bIsCanceled = isCanceled;
    }

    @Override
    public final boolean isRequiresSync() {
        return requiresSync;
    }

    @Override
    public final boolean isNotifyInUiThread() {
        return notifyInUiThread;
    }

    @Override
    public final int getStartTime() {
        return startTime;
    }

    @Override
    public final int getEndTime() {
        return endTime;
    }

    @Override
    public final int getActionId() {
        return actionId;
    }

    /**
     * Every subclass shares priority 0, so ActionPriorityComparator ties and the executor's
     * enqueue counter decides the order.
     */
    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * Because this is false, the executor skips its 20 ms wait loop for these actions and notifies
     * every observer, active or not.
     */
    @Override
    public final boolean isSyncAction() {
        return false;
    }

    @Override
    public final boolean isSilent() {
        return false;
    }

    @Override
    public final boolean isTerminator() {
        return false;
    }

    /**
     * Sets actionId to 300; DecoderEncoderAction's constructor sets 0, and its restoreInstance
     * overwrites either one with the saved value, or 0 when absent.
     */
    public final void setActionIdDefault() {
        actionId = 300;
    }

    public final void setProgressStartOffset(int progressOffset) {
        this.progressStartOffset = progressOffset;
    }

    public final void setProgressMultiplier(double multiplier) {
        this.progressMultiplier = multiplier;
    }

    @Override
    public final boolean isFailed() {
        return failed;
    }

    public final void markFailed() {
        failed = true;
    }

    public final void setAudioAction(boolean audioAction) {
        this.audioAction = audioAction;
    }

    public final void setAudioMeta(AudioType audioMeta) {
        this.audioSettings = audioMeta;
    }

    public final void setInputFile(String inputFile) {
        m_InputFile = inputFile;
    }

    public final void markRunning() {
        m_bIsRunning = true;
    }

    public final void resetCompleted() {
        m_bIsCompleted = false;
    }

    @Override
    public final int getCompletionDialogId() {
        return completionDialogId;
    }

    public final void setCompletionDialogId(int completionDialogId) {
        this.completionDialogId = completionDialogId;
    }

    public final void setForPreview(boolean forPreview) {
        m_bIsForPreview = forPreview;
    }

    public final void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
    }

    public final void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
