/*
 * Bridges a finished media scan back to the service: it passes the stored result and action,
 * together with the scanned file's Uri, to the service's completion method.
 */
package com.media.common.ffmpeg;

import android.net.Uri;

import com.media.common.action.FileAction;
import com.media.common.scan.ScanListener;

final class ScanCompletionListener implements ScanListener {

    final FFMPEGService service;
    final boolean succeeded;
    final FileAction action;

    ScanCompletionListener(final FFMPEGService service, boolean succeeded, final FileAction action) {
        this.service = service;
        this.succeeded = succeeded;
        this.action = action;
    }

    @Override
    public final void onScanCompleted(String filePath, final Uri scanFileUri) {
        service.notifyCommandCompletion(succeeded, action, scanFileUri);
    }
}
