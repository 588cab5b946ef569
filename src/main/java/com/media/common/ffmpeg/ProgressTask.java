/*
 * Periodic service-side task that computes an overall percentage for the running action and pushes
 * it to the bound client as message 103. Raw progress comes from the action itself or from the
 * native library, and is then scaled and offset. For actions with several inputs, each input's
 * progress is mapped onto its share of the total, using counters kept in a per-task
 * FFMPEGProgressController. A value is sent only when it rises, and the service notification is
 * updated alongside.
 */
package com.media.common.ffmpeg;

import android.os.Message;
import android.os.RemoteException;

import com.media.common.action.DecoderEncoderAction;
import com.media.common.action.FileAction;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

import java.util.TimerTask;

/**
 * Task for reporting FFMPEG Progress to handler for execution at regular time intervals.
 * Multiplies it by a multiplier specific for the current action.
 * Maps the progress of the current input file to the overall output progress.
 */
final class ProgressTask extends TimerTask {

    final FFMPEGService service;

    /**
     * When false, progress goes to the client only and the notification is left alone.
     */
    private boolean notifyEnabled = true;

    private FFMPEGProgressController progressController = null;
    /**
     * Starts at -1 so a first value of 0 is still sent.
     */
    private int lastProgress = -1;

    private FileAction action;

    public ProgressTask(FFMPEGService service, boolean withNotification, FileAction action) {
        this.service = service;
        this.notifyEnabled = withNotification;

        // Each task builds its own controller, so the per-input counters belong to this action
        // alone.
        progressController = new FFMPEGProgressController();
        progressController.startControl(action);
        this.action = action;
    }


    @Override
    public final void run() {
        int inputProgress = 0;

        if (action instanceof DecoderEncoderAction) {
            inputProgress = ((DecoderEncoderAction)action).progressPercent;
        } else {
            NativeWrapper nativeWrapper = NativeWrapper.getInstance();
            int actionProgress = 0;
            if (nativeWrapper.isLibraryLoaded()) {
                actionProgress = nativeWrapper.getProgress();
            } else {
                Logger.error("NativeWrapper.getActionProgress, FFMPEG library not loaded!");
            }
            // Example: native progress 50 with multiplier 0.5 gives 25; a start offset of 40 then
            // makes it 65.
            inputProgress = (int) Math.round(actionProgress * action.getProgressMultiplier());
        }

        inputProgress += action.getStartOffset();
        int outputProgress = inputProgress;

        if (action != null && action.getInputDurations() != null) {
            int[] inputDurations = action.getInputDurations();

            // A drop in progress means the next input file has started.
            if (inputProgress < progressController.lastInputProgress
                    && progressController.currentInputIndex < inputDurations.length - 1) {
                // The index stops at the last input, so a drop there is not counted as a new file.
                progressController.currentInputIndex++;
                progressController.inputProgressOffset += progressController.lastAdjustedInputProgress;
                Logger.debug("FFMPEGProgressController.getOutputProgress, input file change: offset: "
                        + progressController.inputProgressOffset);
            }

            // Example with inputDurations {30, 10} and totalInputDuration 40: the first input at
            // 100 gives 30*100/40 = 75. When progress drops to 5, the index moves to 1 and the
            // offset becomes 75, so output is 75 + 10*5/40 = 76. The second input at 100 gives 75
            // + 25 = 100. Integer division rounds down.
            int adjustedProgress = inputDurations[progressController.currentInputIndex] * inputProgress
                    / progressController.totalInputDuration;
            progressController.lastAdjustedInputProgress = adjustedProgress;
            progressController.lastInputProgress = inputProgress;
            Logger.verbose("FFMPEGProgressController.getOutputProgress, input: " + inputProgress + " offset: "
                    + progressController.inputProgressOffset + " adjusted: " + adjustedProgress);
            outputProgress = progressController.inputProgressOffset + adjustedProgress;
        }

        Message message = Message.obtain(null, 103, outputProgress, 0);

        if (service.clientMessenger != null) {
            try {
                // Any value not above the last one sent is dropped, so a falling or repeated value
                // never reaches the client or the notification.
                if (outputProgress > lastProgress) {
                    service.clientMessenger.send(message);

                    if (notifyEnabled) {
                        service.notificationBuilder.setProgress(100, outputProgress, false);
                        service.notificationManager.notify(1234567,
                                service.notificationBuilder.build());
                    }

                    // Updated only after a send succeeds, so after a failed send the next tick's
                    // value is still compared against the older figure.
                    lastProgress = outputProgress;
                } else {
                    Logger.verbose("FFMPEGService.ProgressTask, Progress < LastProgress: " +
                            outputProgress + " < " + lastProgress);
                }
            } catch (RemoteException exception) {
                Logger.error("FFMPEGService.ProgressTask.run, exception: " + exception.toString());
                CrashReporter.logException(exception);
            }
        } else {
            Logger.warn("FFMPEGService.ProgressTask.run,  m_ClientMessenger is null!");
        }
    }
}
