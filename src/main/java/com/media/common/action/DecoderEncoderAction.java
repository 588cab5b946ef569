/*
 * Transcodes m_InputFile into m_OutputFile with the Transcoder library, blocking the calling
 * thread until DecoderEncoderListener reports completion, cancellation or failure, and returns
 * whether it succeeded. runTranscode opens the input, submits a TranscodeTask whose callbacks run
 * on a Handler, and then waits on lock. The listener writes progressPercent, succeeded and
 * finished back into this object. saveInstance and restoreInstance carry all state through a
 * Bundle under matching keys, with type code 3 so that ActionUtils.createActionFromBundle rebuilds
 * this class.
 */
package com.media.common.action;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.media.audio.info.AudioTag;
import com.media.audio.info.AudioType;
import com.media.common.player.PlayerAction;
import com.media.common.util.Logger;
import com.pelvatia.TranscodeListener;
import com.pelvatia.TranscodeTask;
import com.pelvatia.Transcoder;
import com.pelvatia.format.OutputFormat;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Transcodes the input file into the output file and waits until the
 * transcoder reports the end of the work.
 */
public final class DecoderEncoderAction extends AbstractFileProcessAction {
    /**
     * Saved and restored through the bundle; runTranscode passes a default OutputFormat and does
     * not read them.
     */
    protected int outputWidth;
    protected int outputHeight;
    /**
     * percentage of processing completed so far
     */
    public int progressPercent = 0;

    /**
     * Monitor that DecoderEncoderListener notifies when transcoding ends. runTranscode waits on
     * it until finished is set.
     */
    Object lock = new Object();
    /**
     * Set to true when a run starts, and cleared by a thrown exception or the failure callback;
     * cancellation leaves it true.
     */
    boolean succeeded;
    /**
     * Set only under lock by a listener callback; runTranscode loops on it, so a spurious wakeup
     * just waits again.
     */
    boolean finished;

    public DecoderEncoderAction() {
        progressPercent = 0;
        actionId = 0;
    }

    /**
     * The keys keep the FFMPEGFileProcessAction prefix and must match restoreInstance exactly.
     * requiresSync and notifyInUiThread are not written, so a restored action gets their field
     * defaults.
     */
    @Override
    public final void saveInstance(final Bundle data) {
        Logger.debug("DecoderEncoderAction.saveInstance, m_ProgressMultipler: " + progressMultiplier + " m_ProgressStartOffset: " + progressStartOffset);

        // first set the indicator that what kind of action we have here
        data.putInt("FileProcessType", 3);

        // then store all the data
        data.putInt("FFMPEGFileProcessAction.mOutputHeight", outputHeight);
        data.putInt("FFMPEGFileProcessAction.mOutputWidth", outputWidth);
        data.putString("FFMPEGFileProcessAction.m_ProgressMessage", progressMessage);
        data.putString("FFMPEGFileProcessAction.m_InputFile", m_InputFile);
        data.putString("FFMPEGFileProcessAction.m_OutputFile", m_OutputFile);
        data.putString("FFMPEGFileProcessAction.m_OutputFile2", m_OutputFile2);
        data.putBoolean("FFMPEGFileProcessAction.m_bIsRunning", m_bIsRunning);
        data.putBoolean("FFMPEGFileProcessAction.m_bIsCanceled", m_bIsCanceled);
        data.putBoolean("FFMPEGFileProcessAction.m_bIsCompleted", m_bIsCompleted);
        data.putBoolean("FFMPEGFileProcessAction.m_bIsAudioAction", audioAction);
        data.putBoolean("FFMPEGFileProcessAction.m_bIsFailed", failed);
        data.putInt("FFMPEGFileProcessAction.m_ProgressStartOffset", progressStartOffset);
        data.putDouble("FFMPEGFileProcessAction.m_ProgressMultipler", progressMultiplier);
        data.putInt("FFMPEGFileProcessAction.m_Id", uniqueId);
        data.putInt("FFMPEGFileProcessAction.m_OutputVideoId", outputVideoId);
        data.putBoolean("FFMPEGFileProcessAction.m_bIsForPreview", m_bIsForPreview);
        data.putInt("FFMPEGFileProcessAction.m_CompletionDialogId", completionDialogId);
        data.putInt("FFMPEGFileProcessAction.m_ActionId", actionId);
        data.putInt("FFMPEGFileProcessAction.m_StartTime", startTime);
        data.putInt("FFMPEGFileProcessAction.m_EndTime", endTime);
        data.putStringArray("FFMPEGFileProcessAction.m_CommandArgv", m_CommandArgv);
        data.putIntArray("FFMPEGFileProcessAction.m_DurationList", durationList);
        // A null list writes no key, which restoreInstance reads back as null.
        if (outputFileList != null) {
            String[] list = new String[outputFileList.size()];
            this.outputFileList.toArray(list);
            data.putStringArray("FFMPEGFileProcessAction.m_OutputFileList", list);
        }
        if (actionConfig != null) {
            data.putBundle("m_ActionConfig", actionConfig);
        }

        data.putBoolean("m_bIsPipeAction", pipeAction);

        if (generatorId != null) {
            data.putString("m_FFMPEGCommandGeneratorId", generatorId);
        }

        // Both objects add their own keys to the same bundle; restoreInstance restores a tag only
        // when the key AudioTag.Bundle is present.
        if (audioTag != null) {
            audioTag.saveToBundle(data);
        }

        if (audioSettings != null) {
            audioSettings.saveToBundle(data);
        }
    }

    @Override
    public final void restoreInstance(final Bundle data) {
        outputHeight = data.getInt("FFMPEGFileProcessAction.mOutputHeight");
        outputWidth = data.getInt("FFMPEGFileProcessAction.mOutputWidth");
        m_InputFile = data.getString("FFMPEGFileProcessAction.m_InputFile");
        m_OutputFile = data.getString("FFMPEGFileProcessAction.m_OutputFile");
        m_OutputFile2 = data.getString("FFMPEGFileProcessAction.m_OutputFile2");
        progressMessage = data.getString("FFMPEGFileProcessAction.m_ProgressMessage");
        // The multiplier defaults to 1, matching the field's initial value, while the int keys
        // read here become 0 when absent.
        progressMultiplier = data.getDouble("FFMPEGFileProcessAction.m_ProgressMultipler", 1);
        progressStartOffset = data.getInt("FFMPEGFileProcessAction.m_ProgressStartOffset");
        uniqueId = data.getInt("FFMPEGFileProcessAction.m_Id");
        outputVideoId = data.getInt("FFMPEGFileProcessAction.m_OutputVideoId");
        m_bIsRunning = data.getBoolean("FFMPEGFileProcessAction.m_bIsRunning");
        m_bIsCanceled = data.getBoolean("FFMPEGFileProcessAction.m_bIsCanceled");
        failed = data.getBoolean("FFMPEGFileProcessAction.m_bIsFailed");
        m_bIsCompleted = data.getBoolean("FFMPEGFileProcessAction.m_bIsCompleted");
        setAudioAction(data.getBoolean("FFMPEGFileProcessAction.m_bIsAudioAction"));
        setCompletionDialogId(data.getInt("FFMPEGFileProcessAction.m_CompletionDialogId", 0));
        m_bIsForPreview = data.getBoolean("FFMPEGFileProcessAction.m_bIsForPreview");
        actionId = data.getInt("FFMPEGFileProcessAction.m_ActionId", 0);
        m_CommandArgv = data.getStringArray("FFMPEGFileProcessAction.m_CommandArgv");
        durationList = data.getIntArray("FFMPEGFileProcessAction.m_DurationList");
        String[] list = data.getStringArray("FFMPEGFileProcessAction.m_OutputFileList");
        if (list != null) {
            outputFileList = new LinkedList<String>();
            // Copied into a fresh LinkedList, so later changes to the restored list do not write
            // back to the bundle's array.
            outputFileList.addAll(Arrays.asList(list));
        } else {
            outputFileList = null;
        }

        actionConfig = data.getBundle("m_ActionConfig");
        pipeAction = data.getBoolean("m_bIsPipeAction");
        generatorId = data.getString("m_FFMPEGCommandGeneratorId");

        // Without the key, audioTag keeps its current value, which is null on a fresh instance
        // from ActionUtils; audioSettings below is always replaced.
        if (data.containsKey("AudioTag.Bundle")) {
            audioTag = new AudioTag();
            audioTag.readFromBundle(data);
        }

        audioSettings = new AudioType();
        audioSettings.readFromBundle(data);

        // Falls back to 0, not the -1 the fields start with, when the bundle has no range.
        startTime = data.getInt("FFMPEGFileProcessAction.m_StartTime", 0);
        endTime = data.getInt("FFMPEGFileProcessAction.m_EndTime", 0);
        Logger.debug("DecoderEncoderAction.restoreInstance, m_ProgressMultipler: " + progressMultiplier + " m_ProgressStartOffset: " + progressStartOffset);
    }

    @Override
    public final boolean doAction() {
        return runTranscode();
    }

    /**
     * Synchronized on this action, so a second call or any other synchronized method on it waits
     * until the transcode ends. The flags are reset first, so a reused action starts uncanceled,
     * running and not completed.
     */
    private synchronized boolean runTranscode() {

        Logger.debug("DecoderEncoderAction.doAction, Entry");
        succeeded = true;
        finished = false;
        HandlerThread callbackThread = null;

        this.setCanceled(false);
        this.markRunning();
        this.resetCompleted();

        try {

            File file = new File(m_InputFile);
            // A missing or unreadable input throws here, and the Throwable catch turns that into a
            // false result without any waiting.
            FileInputStream fis = new FileInputStream(file);
            FileDescriptor fd = fis.getFD();

            TranscodeListener listener = new DecoderEncoderListener(this);
            Transcoder mediaTranscoder = Transcoder.getInstance();
            String outputFile = m_OutputFile;
            OutputFormat outputFormat = new OutputFormat();
            // The calling thread waits below, so the callbacks cannot use its looper: a thread with
            // one gets a callback thread of its own, one without uses the main looper.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                callbackThread = new HandlerThread("DecoderEncoderAction");
                callbackThread.start();
            }
            Looper handlerLooper = callbackThread == null ? Looper.getMainLooper() : callbackThread.getLooper();
            Handler handler = new Handler(handlerLooper);
            // The submitted task's future is stored in reference, the same object that is passed
            // into the task.
            AtomicReference reference = new AtomicReference<>();
            reference.set(mediaTranscoder.executor.submit(
                    new TranscodeTask(mediaTranscoder, handler, listener, fd, outputFile, outputFormat, reference)));

            // No timeout. The wait ends only when a listener callback has set finished, which it
            // does under lock, or the thread is interrupted; lock.wait releases only lock, not
            // this action's monitor.
            synchronized (lock) {
                try {
                    while (!finished) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } catch (Throwable throwable) {
            // Any error, including one from submit, ends the run before the wait, so succeeded is
            // false and finished may stay false.
            succeeded = false;
            Logger.error("DecoderEncoderAction _DE_ exception: " + throwable);
        }
        if (callbackThread != null) {
            // Created only when the caller owns a looper; quitSafely stops it after the messages
            // already due have been handled.
            callbackThread.quitSafely();
        }
        Logger.debug("DecoderEncoderAction.doAction: Execution of command completed. Result: " + succeeded);

        // An interrupted wait also reaches this point and returns the current succeeded, which is
        // true unless the failure callback ran first.
        return succeeded;
    }

    @Override
    public final PlayerAction getActionType() {
        return PlayerAction.PLAYER_ACTION_FFMPEG_FILE_PROCESS;
    }

    /**
     * Because this is true, ExecutorHandler ends the worker's wait right after a main-thread run
     * instead of through endWaitAfterRun.
     */
    @Override
    public final boolean isCancelable() {
        return true;
    }
}
