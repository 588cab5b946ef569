package com.taldanor;

import com.media.audio.info.MediaInfo;
import com.media.common.av.AVInfo;
import com.media.common.av.AVInfoListener;
import com.taldanor.drawer.ActivityUtils;

final class HomeAvInfoListener implements AVInfoListener {
    final HomeActivity activity;
    final MediaInfo mediaInfo;

    HomeAvInfoListener(HomeActivity activity, MediaInfo mediaInfo) {
        this.activity = activity;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public final void onAVInfoAdded(int eventId, AVInfo avInfo) {
        // eventId and avInfo are ignored; the trim screen opens with the stored track and null.
        ActivityUtils.startAudioTrim(this.activity, this.mediaInfo, null);
    }
}
