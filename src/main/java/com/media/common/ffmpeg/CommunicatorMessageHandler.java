/*
 * Client-side receiver that turns each reply from the FFmpeg service into a callback. The `what`
 * code picks the case, and the message bundle is rebuilt into a FileAction or AVInfo. The result
 * goes to the communicator's single FFmpegEventListener, or to the one-shot AVInfoListener stored
 * for that id. Success, failure and cancel also settle the communicator's elapsed-time clock
 * through updateElapsed or processCancelation. elapsedSeconds is only measured when resetStartTime
 * ran as the action was sent.
 */
package com.media.common.ffmpeg;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.media.common.MediaLibrary;
import com.media.common.action.ActionUtils;
import com.media.common.action.FileAction;
import com.media.common.av.AVInfo;
import com.media.common.exp.FFMPEGExceptionReporter;
import com.media.common.exp.FFMPEGFailException;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

final class CommunicatorMessageHandler extends Handler {
    final RemoteServiceCommunicator communicator;

    CommunicatorMessageHandler(RemoteServiceCommunicator communicator) {
        this.communicator = communicator;
    }

    @Override
    public final void handleMessage(Message message) {

        switch (message.what) {

            // STATUS_FFMPEG_COMMAND_SUCCESSFULLY_COMPLETED
            case 100: {
                Logger.info("RemoteServiceCommunicator.handleMessage, STATUS_FFMPEG_COMMAND_SUCCESSFULLY_COMPLETED");
                // Measures run time from the start set when the action was sent; failure and
                // cancel instead leave elapsedSeconds at -1.
                communicator.updateElapsed(true);
                // The action is rebuilt from the reply's data, not taken from the communicator's
                // pendingAction.
                FileAction fileAction = ActionUtils.createActionFromBundle(message.getData());

                if (communicator.listener != null) {
                    communicator.listener.onSuccess(fileAction);

                } else {
                    Logger.verbose("RemoteServiceCommunicator.handleMessage, no registered listener!");
                }
            }
            break;

            // STATUS_FFMPEG_COMMAND_FAILED
            case 101: {
                Logger.error("RemoteServiceCommunicator.handleMessage, STATUS_FFMPEG_COMMAND_FAILED");
                communicator.updateElapsed(false);
                FileAction fileAction = ActionUtils.createActionFromBundle(message.getData());

                if (communicator.listener != null) {
                    communicator.listener.onFailure(fileAction);

                } else {
                    Logger.debug("RemoteServiceCommunicator.handleMessage, no registered listener!");
                }

                // Reporting sits in a catch-all so an error while building or sending the report
                // cannot escape handleMessage after the listener has already been told.
                try {
                    if (fileAction != null) {
                        String ffmpegMsg = "FFMPEG FAILURE: ";

                        String[] args = fileAction.getCommandArgs();
                        // Example: args {"-i", "a.mp4", "b.mp4"} give "FFMPEG FAILURE: -i a.mp4
                        // b.mp4"; null args leave only the prefix.
                        ffmpegMsg += args != null ? TextUtils.join(" ", args) : "";

                        FFMPEGExceptionReporter.reportFFMPEGException(MediaLibrary.getContext(),
                                                                    ffmpegMsg,
                                                                    fileAction.getActionId());
                    } else {
                        Logger.debug("RemoteServiceCommunicator.handleMessage, action is NULL!");
                        CrashReporter.logException(new FFMPEGFailException());
                    }

                } catch (Throwable exception) {
                    Logger.error("RemoteServiceCommunicator.handleMessage, STATUS_FFMPEG_COMMAND_FAILED: " +
                            exception.toString());
                    CrashReporter.logException(exception);
                }

                Logger.debug("RemoteServiceCommunicator.handleMessage, action set to NULL!");
            }
            break;

            // STATUS_FFMPEG_COMMAND_CANCELED
            case 102: {
                Logger.warn("RemoteServiceCommunicator.handleMessage, STATUS_FFMPEG_COMMAND_CANCELED");
                FileAction action = ActionUtils.createActionFromBundle(message.getData());
                // Shared with cancelAction's unbound path, so onCancel is reached the same way
                // whether the service or the client ended the action, even with a null action.
                communicator.processCancelation(action);
            }
            break;

            // progress update
            case 103: {

                if (communicator.listener != null) {
                    // arg1 carries the overall percentage computed by ProgressTask on the service
                    // side, which sends only rising values.
                    communicator.listener.onProgress(message.arg1);
                } else {
                    Logger.verbose("RemoteServiceCommunicator.handleMessage, no registered listener!");
                }
            }
            break;

            // STATUS_AVINFO_READ
            case 104: {

                Logger.info("RemoteServiceCommunicator.handleMessage, STATUS_AVINFO_READ : " + message.arg1);

                // arg1 is the video id that readAVInfo registered; the entry is removed before the
                // callback, so each listener fires at most once and a second reply for the same id
                // finds none.
                AVInfoListener avInfoListener = communicator.avInfoListeners.get(message.arg1);
                communicator.avInfoListeners.remove(message.arg1);
                if (avInfoListener != null) {
                    AVInfo avinfo = new AVInfo();
                    avinfo.readFromBundle(message.getData());
                    avinfo.m_CacheTime = System.currentTimeMillis();
                    avInfoListener.onAVInfoRead(message.arg1, avinfo, true);
                } else {
                    Logger.verbose("RemoteServiceCommunicator.handleMessage, STATUS_AVINFO_READ. No listener!");
                }
            }
            break;

            default: {

                Logger.warn("RemoteServiceCommunicator.handleMessage, UNHANDLED message!");
                // Unknown codes fall to Handler's default handling, which does nothing.
                super.handleMessage(message);
            }
        }
    }
}
