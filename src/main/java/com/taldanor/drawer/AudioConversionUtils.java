/*
 * Checks a video before audio conversion and, if it has an audio stream, passes the target format
 * mp3 to the activity, which must implement StringCallback.
 */
package com.taldanor.drawer;

import android.support.v4.app.FragmentActivity;

import com.a.util.FormatUtils;
import com.media.common.util.Logger;
import com.media.video.cache.VideoAvInfoCache;
import com.media.video.model.VideoInfo;
import com.taldanor.R;
import com.taldanor.videokit.StringCallback;

/**
 * Container for helper methods for Conversion
 */
public final class AudioConversionUtils {


    public static void startAudioConversion(FragmentActivity activity, VideoInfo videoInfo) {
        Logger.debug("AudioConversionUtil.startAudioConversion");
        if (videoInfo == null) {
            FormatUtils.showAlertDialog(activity, "Error!");
            return;
        }
        boolean hasAVInfo = true;
        // Without AV info the check cannot run yet. The info is requested asynchronously, and
        // ConversionCallback calls this method again when it arrives, so this call stops here.
        if (videoInfo.getAVInfo() == null) {
            hasAVInfo = false;
            VideoAvInfoCache.getInstance().getInfo(videoInfo, new ConversionCallback("startAudioConversion", activity, videoInfo));
        }

        if (hasAVInfo == false) {
            Logger.warn("AudioConversionUtil.startAudioConversion, AVInfo is not available!");
            return;
        }

        // A video with no audio streams gets an alert instead of a conversion.
        if (videoInfo.getAVInfo().m_NumOfAudioStreams <= 0) {
            FormatUtils.showAlertDialog(activity, activity.getString(R.string.VIDEO_NOT_CONTAIN_AUDIO));
            return;
        }
        ((StringCallback)activity).accept("mp3");
    }
}
