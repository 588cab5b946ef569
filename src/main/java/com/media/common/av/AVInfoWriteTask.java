package com.media.common.av;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.media.common.MediaLibrary;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

/**
 * Async task to persist an AVInfo into persistence.
 */

final class AVInfoWriteTask extends AsyncTask<Void, Void, Void> {

    private String prefsName;

    private int entryKey;

    private AVInfo info;

    /**
     *
     * @param prefName the name of pref
     * @param key key with which the entry is saved
     * @param info AvInfo to save
     */
    public AVInfoWriteTask(String prefName, int key, AVInfo info) {
        prefsName = prefName;
        entryKey = key;
        this.info = info;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        return writeEntry();
    }


    /**
     * A null info writes nothing. toPrefString runs only when the task executes, so changes made
     * to info before then are persisted.
     */
    private Void writeEntry() {
        if (info != null) {
            try {
                SharedPreferences.Editor editor = MediaLibrary.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                String prefVal = info.toPrefString();
                // The key is stored as a decimal string, which readAllData parses back with
                // Integer.parseInt.
                String hashCode = String.valueOf(entryKey);
                editor.putString(hashCode, prefVal);
                editor.commit();
                Logger.debug("AVInfoPersistenceUtil.write: " + prefVal);
            } catch (Throwable tr) {
                CrashReporter.logException(tr);
            }
        }
        return null;
    }
}
