/*
 * Each read first stores the caller's activity, callback and tag and shows a wait dialog. It then
 * passes itself as the listener to the audio or video cache. When the cache answers, dismissing
 * the dialog and running the callback are moved to the main thread. One instance serves one read
 * at a time: a second read before the answer overwrites the stored fields.
 */
package com.media.common.av;

import android.app.Activity;
import android.app.ProgressDialog;

import com.media.audio.cache.AudioInfoCache;
import com.media.audio.info.MediaInfo;
import com.media.common.util.Logger;
import com.media.video.cache.VideoAvInfoCache;
import com.media.video.model.VideoInfo;

/**
 * Reads a file's AV info through the AV info caches (which ask the ffmpeg service) behind a wait
 * dialog, then tells the caller with its tag. The item itself reads the info from the cache. The
 * dialog can be dismissed with back, for a file ffmpeg cannot read gets no reply.
 */
public final class BlockingAVInfoReader implements AVInfoCacheListener {

    private Activity activity;
    private AVReadCallback callback;
    private String tag;
    private ProgressDialog dialog;

    public void readAudioInfo(Activity activity, MediaInfo info, AVReadCallback callback, String tag) {
        start(activity, callback, tag);
        AudioInfoCache.getInstance().readInfo(info, this);
    }

    public void readVideoInfo(Activity activity, VideoInfo info, AVReadCallback callback, String tag) {
        start(activity, callback, tag);
        VideoAvInfoCache.getInstance().readAVInfo(info, this);
    }

    private void start(Activity activity, AVReadCallback callback, String tag) {
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
        // The last two flags make the dialog indeterminate and cancelable.
        dialog = ProgressDialog.show(activity, null, null, true, true);
    }

    @Override
    public void onAVInfoAdded(int id, AVInfo info) {
        Logger.debug("BlockingAVInfoReader.onAVInfoAdded, id: " + id + " tag: " + tag);
        activity.runOnUiThread(() -> {
            // Skips dismissal if the user already dismissed the dialog or the activity is
            // finishing. The callback runs in every case.
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
            callback.onReadFinished(tag);
        });
    }
}
