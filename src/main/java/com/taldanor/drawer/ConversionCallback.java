/*
 * Listener that resumes a pending action once a video's AV info loads; only startAudioConversion
 * is handled, rerun with the stored activity and video.
 */
package com.taldanor.drawer;

import android.support.v4.app.FragmentActivity;

import com.media.common.av.AVInfo;
import com.media.common.av.AVInfoListener;
import com.media.video.model.VideoInfo;

final class ConversionCallback implements AVInfoListener {
    final String action;
    final FragmentActivity activity;
    final VideoInfo videoInfo;

    ConversionCallback(String action, FragmentActivity activity, VideoInfo videoInfo) {
        this.action = action;
        this.activity = activity;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onAVInfoAdded(int reqId, AVInfo info) {
        // The reqId and info arguments are unused; the rerun reads the info from videoInfo.
        if (action.equals("startAudioConversion")) {
            AudioConversionUtils.startAudioConversion(activity, this.videoInfo);
        }
    }
}
