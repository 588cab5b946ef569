package com.media.common.ffmpeg;

import com.media.common.action.FileAction;

/**
 * Communication interface between ffmpeg remote service communicator and
 * video transcoder controller. Enables registering callbacks to client.
 */
public interface FFmpegEventListener {

    /**
     * Overall output progress in percent, taken from message arg1.
     */
    void onProgress(int progress);

    void onSuccess(FileAction action);

    void onFailure(FileAction action);

    void onCancel(FileAction action);
}
