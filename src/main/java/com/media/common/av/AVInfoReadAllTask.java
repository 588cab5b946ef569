package com.media.common.av;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.media.common.ffmpeg.AVInfoListener;

/**
 *
 * Async task to read all persisted data from AVInfo persistence
 */

final class AVInfoReadAllTask extends AsyncTask<Void, Void, Void> {

    private String prefsName;

    private AVInfoListener listener;

    /**
     *
     * @param prefName the name of pref
     * @param listener the listener to receive callback when all data is loaded
     */
    public AVInfoReadAllTask(String prefName, AVInfoListener listener) {
        this.prefsName = prefName;
        this.listener = listener;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        SparseArray<AVInfo> dataHolder = new SparseArray<AVInfo>();
        AVInfoPersistenceUtil.readAllData(prefsName, dataHolder);
        // The listener is called on this background thread, not the UI thread, and may get a
        // partial or empty array if reading failed.
        listener.onSparseResult(dataHolder);
        return null;
    }
}
