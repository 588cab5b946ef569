/*
 * When the dialog it is attached to is cancelled, cancels the activity's ffmpegRunner and then
 * finishes AudioTrimActivity.
 */
package com.taldanor.videokit;

import android.content.DialogInterface;

final class TrimCancelListener implements DialogInterface.OnCancelListener {
    final AudioTrimActivity activity;

    TrimCancelListener(AudioTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.ffmpegRunner.cancel();
        this.activity.finish();
    }
}
