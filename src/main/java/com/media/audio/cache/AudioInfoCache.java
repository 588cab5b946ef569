package com.media.audio.cache;

import android.util.SparseArray;

import com.media.audio.info.MediaInfo;
import com.media.common.MediaLibrary;
import com.media.common.av.AVInfo;
import com.media.common.av.AVInfoCacheListener;
import com.media.common.av.AVInfoPersistenceUtil;
import com.media.common.ffmpeg.AVInfoListener;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.video.model.VideoInfo;

/**
 * Caches audio information
 */
public final class AudioInfoCache implements AVInfoListener {
    /**
     * Single shared cache of AVInfo keyed by media id. It is filled from persisted data and from
     * reads made through the remote reader.
     */
    private static AudioInfoCache instance;

    /**
     * The listener waiting for each media id; a call without a listener leaves it waiting.
     */
    private final SparseArray<AVInfoCacheListener> listeners = new SparseArray<AVInfoCacheListener>();

    public SparseArray infos = null;
    private boolean loaded = false;

    protected AudioInfoCache() {
        this.infos = new SparseArray<AVInfo>();
    }

    /**
     * Loads the persisted entries once per instance. Later calls do nothing.
     */
    public final void load() {
        if (!loaded) {
            AVInfoPersistenceUtil.readAllAsync("AVInfoCacheAudio", getInstance());
            loaded = true;
        }
    }

    public final void reset() {
        load();
    }

    public static AudioInfoCache getInstance() {
        if (instance == null)
            instance = new AudioInfoCache();
        return instance;
    }

    /**
     * Checks if AVInfo in cache already
     *
     * @param id media id
     * @return true if AVInfo exists
     */
    public final synchronized boolean hasInfo(int id) {
        return infos.get(id) != null;
    }

    /**
     * Gets audio info
     *
     * @param info mediaInfo
     * @return AVInfo
     */
    public final synchronized AVInfo getInfo(MediaInfo info) {
        AVInfo cached = (AVInfo) infos.get(info.mediaId);

        // Temporary media built from a path carry a negative id that is not a cache key. Such an
        // entry is found by matching the cache code of its path instead.
        if (cached == null && info.mediaId < 0)  // look for temporary media
        {
            for (int i = 0; i < infos.size(); i++) {
                int key = infos.keyAt(i);
                AVInfo test = (AVInfo) infos.get(key); // get the object by the key.
                if (test.m_CacheCode == AVInfo.calculateCacheCode(info.fullPath)) {
                    return test;
                }
            }
        }
        return cached;
    }

    /**
     * Read audio info
     *
     * @param info     MediaInfo
     * @param listener Cache listener
     */
    public final void readInfo(MediaInfo info, AVInfoCacheListener listener) {
        if (info == null) {
            Logger.error("AVInfoCacheAudio.readAVInfo, MediaInfo is null!");
            onAVInfoRead(-1, null, false);
            return;
        }

        if (listener != null) {
            listeners.put(info.mediaId, listener);  // save calling listener
        }

        boolean needNew = false;

        AVInfo av = getInfo(info);
        if (av == null) {
            needNew = true;
        } else {
            // A cache code of -1 is accepted without checking the path.
            if (av.m_CacheCode != -1 && av.m_CacheCode != AVInfo.calculateCacheCode(info.fullPath)) {
                Logger.debug("AVInfoCacheAudio.readAVInfo, data in cache not valid : "
                        + info.fullPath + " av.m_CacheCode" + av.m_CacheCode
                        + " calculatedCache: " + AVInfo.calculateCacheCode(info.fullPath));
                needNew = true;

                // The stale entry is removed from both storage and memory before the new read, so
                // a failed read leaves no old data behind.
                AVInfoPersistenceUtil.deleteEntry("AVInfoCacheAudio", info.mediaId);
                synchronized (this) {
                    infos.delete(info.mediaId);
                }
            } else {
                Logger.debug("AVInfoCacheAudio.readAVInfo, data in cache is Valid : " + info.fullPath);

                // have info in cache
                onAVInfoRead(info.mediaId, getInfo(info), false);
                return;
            }
        }

        if (needNew) {
            // Request the info to be read for the VideoInfo
            VideoInfo vi = new VideoInfo();
            vi.id = info.mediaId;
            vi.fullPath = info.fullPath;
            // This object is passed as the listener for the result.
            MediaLibrary.getFfmpeg().readAVInfo(MediaLibrary.getContext(), vi, this);
        }
    }

    /**
     * Gets AVInfo list
     *
     * @param theInfos List of all AVInfo
     */
    @Override
    public final void onSparseResult(SparseArray theInfos) {
        synchronized (this) {
            if (infos != null) {
                infos.clear();
            }
            infos = theInfos;
        }
    }

    /**
     * Gets AVInfo
     *
     * @param id id of mediaInfo
     * @param av AVInfo result
     * @param saveInCache true if the result is to be stored in the cache
     */
    @Override
    public final void onAVInfoRead(int id, AVInfo av, boolean saveInCache) {
        Logger.debug("AVInfoCacheAudio.onAVInfoRead, id: " + id);

        // A null result ends here without notifying the listener. This also covers the null
        // MediaInfo case above.
        if (av == null) {
            Logger.warn("AVInfoCacheAudio.onAVInfoRead, av is null, id: " + id);
            return;
        }

        if (saveInCache) {
            //save to cache
            synchronized (this) {
                // The code is recomputed from the stored path so that later readInfo calls can
                // compare it with the current file.
                av.m_CacheCode = AVInfo.calculateCacheCode(av.m_FullPath);

                infos.put(id, av);
                AVInfoPersistenceUtil.writeEntryAsync("AVInfoCacheAudio", id, av);
            }
        }

        //notify
        Logger.warn("AVInfoCacheAudio.notifyListener");
        AVInfoCacheListener listener = listeners.get(id);
        listeners.remove(id);
        if (listener != null) {
            // Listener failures are logged and reported rather than thrown back into the reader's
            // callback.
            try {
                listener.onAVInfoAdded(id, av);
            } catch (Throwable e) {
                Logger.error("AVInfoCacheAudio.onAVInfoRead, exception: " + e.toString());
                CrashReporter.logException(e);
            }
        } else {
            Logger.warn("AVInfoCacheAudio.onAVInfoRead, No cache listener!");
        }
    }
}
