package com.media.common.av;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.util.SparseArray;

import com.media.common.MediaLibrary;
import com.media.common.config.RemoteConfig;
import com.media.common.ffmpeg.AVInfoListener;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is an async way of persisting and retrieving video info.
 */

public final class AVInfoPersistenceUtil {

    /**
     * Reads all entries of the pref in the background and passes them to the listener.
     *
     * @param prefName name of the pref
     * @param listener the listener to receive the loaded entries
     */
    public static void readAllAsync(final String prefName, final AVInfoListener listener) {
        // Results reach the listener from the background thread.
        new AVInfoReadAllTask(prefName, listener).execute();
    }


    /**
     * Reads all valid entries of the pref into the cache and deletes the invalid ones.
     *
     * @param prefName  name of the pref
     * @param infoCache cache to fill
     */
    public static void readAllData(final String prefName, final SparseArray<AVInfo> infoCache) {
        // Any exception, such as a key that is not a decimal integer, abandons the rest of the
        // read, the deletion and the trim. It is only reported.
        try {
            List<Integer> invalidKeys = new ArrayList<Integer>();
            Map<String, ?> allSharedPrefs = MediaLibrary.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getAll();
            for (Map.Entry<String, ?> item : allSharedPrefs.entrySet()) {
                // Keys are the decimal strings written by AVInfoWriteTask.
                final int intHashCode = Integer.parseInt(item.getKey());
                // Entries already in the cache are neither reloaded nor revalidated.
                if (infoCache.get(intHashCode) == null) {
                    AVInfo info = new AVInfo();
                    info.fillFromPrefString(item.getValue().toString());
                    //validating the cache entry
                    long cacheCode = AVInfo.calculateCacheCode(info.m_FullPath);
                    // A code of 0 or less means the file is missing. A mismatch means its size or
                    // modification time changed since the entry was written.
                    if (cacheCode <= 0 || cacheCode != info.m_CacheCode) {
                        Logger.warn("AVInfoPersistenceUtil.readAllData, INVALID : " + item.getValue().toString());
                        invalidKeys.add(intHashCode);
                        continue;
                    }
                    infoCache.put(intHashCode, info);
                    Logger.debug("AVInfoPersistenceUtil.readAllData, Valid : " + item.getValue().toString());
                }
            }
            if (!invalidKeys.isEmpty()) {
                // Deletions are gathered into one commit after the loop, so the prefs are not
                // edited while being iterated.
                deleteEntries(prefName, invalidKeys);
            }
            // This runs after the synchronous commit above, so trimming counts only the surviving
            // entries.
            trimCache(prefName);
        } catch (Throwable tr) {
            CrashReporter.logException(tr);
        }
    }

    private static void trimCache(final String prefName) {
        // Defaults to a cap of 32 entries, which remote config can override. The long value is
        // cast to int.
        int maxCacheSize = 32;
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        if (remoteConfig.enabled && (remoteConfig.firebaseConfig != null)) {
            maxCacheSize = (int) remoteConfig.firebaseConfig.getLong("cfg_avinfo_max_cache_size", "configns:firebase");
        }
        Logger.debug("AVInfoPersistenceUtil.trimCache, Trim Cache to size : "+maxCacheSize);

        Map<String, ?> allSharedPrefs = MediaLibrary.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getAll();
        Logger.debug("AVInfoPersistenceUtil.trimCache, maxCacheSize: " + maxCacheSize + " currentSize: " + allSharedPrefs.size());
        if (allSharedPrefs.size() <= maxCacheSize) {
            return;
        }
        List<Pair<Integer, AVInfo>> infoList = new LinkedList<>();
        for (Map.Entry<String, ?> item : allSharedPrefs.entrySet()) {
            final int intHashCode = Integer.parseInt(item.getKey());
            AVInfo info = new AVInfo();
            info.fillFromPrefString(item.getValue().toString());
            infoList.add(new Pair<>(intHashCode, info));
        }
        // Sorted by ascending m_CacheTime, so the oldest entries are at the front and removed
        // first. For example, 40 entries with a cap of 32 delete the 8 oldest.
        Collections.sort(infoList, new AVInfoCacheTimeComparator());
        List<Integer> invalidKeys = new LinkedList<>();
        while (infoList.size() > maxCacheSize) {
            invalidKeys.add(infoList.get(0).first);
            infoList.remove(0);
        }
        deleteEntries(prefName, invalidKeys);
    }

    /**
     * Writing an entry to persistence asynchronously
     *
     * @param prefName name of pref
     * @param key entry hash code
     * @param newInfo info to store
     */
    public static void writeEntryAsync(final String prefName, final int key, final AVInfo newInfo) {
        new AVInfoWriteTask(prefName, key, newInfo).execute();
    }

    /**
     * Deletes an entry from the persistence synchronously.
     *
     * @param prefName name of the pref.
     */
    public static void deleteEntry(final String prefName, final int key) {
        try {
            SharedPreferences.Editor editor = MediaLibrary.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            String hashCode = String.valueOf(key);
            editor.remove(hashCode);
            // commit() writes synchronously, so the entry is gone when this returns.
            editor.commit();
            Logger.debug("AVInfoPersistenceUtil.deleteEntry: " + key);
        } catch (Throwable tr) {
            CrashReporter.logException(tr);
        }
    }

    /**
     * Does bulk delete of entries in the persistence synchronously
     *
     * @param prefName name of the pref
     * @param hashes list of hashes
     */
    private static void deleteEntries(final String prefName, List<Integer> hashes) {
        try {
            SharedPreferences.Editor editor = MediaLibrary.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            for (Integer hash : hashes) {
                String hashCode = String.valueOf(hash);
                editor.remove(hashCode);
                Logger.debug("AVInfoPersistenceUtil.deleteEntry: " + hash);
            }
            editor.commit();
        } catch (Throwable tr) {
            CrashReporter.logException(tr);
        }
    }
}
