package com.taldanor.videokit;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.view.View;

import com.media.audio.info.MediaInfo;
import com.media.common.hash.FileUtils;

final class ShareClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    ShareClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.fragment.getActivity();
        MediaInfo mediaInfo = this.fragment.audioFile;

        Uri trackUri;

        // A content URI held by the track is used first; otherwise FileUtils builds one from the
        // file path, so tracks known only by path can still be shared.
        if (mediaInfo.uri != null) {
            trackUri = mediaInfo.uri;
        } else {
            trackUri = FileUtils.getFileUri(activity, mediaInfo.fullPath);
        }

        ShareCompat.IntentBuilder shareIntent = ShareCompat.IntentBuilder.from(activity);
        shareIntent.setType("audio/*");
        shareIntent.setStream(trackUri);
        shareIntent.setSubject(mediaInfo.getTitle());
        shareIntent.setChooserTitle("Share Audio File");
        shareIntent.setText(mediaInfo.getTitle());
        activity.startActivity(shareIntent.createChooserIntent());
    }
}
