/*
 * Keeps AVInfo records per video id in memory, backed by a persisted store that load requests
 * once, and passes each result to one waiting listener per id. readAVInfo serves a valid cached
 * entry at once, or asks the FFmpeg reader to parse the file with this object as callback.
 * onAVInfoRead stores and writes back successful results, then notifies the listener. A stale
 * entry, whose cache code no longer matches the file, is dropped from memory and store before the
 * re-read.
 */
package com.media.video.cache;

import android.util.SparseArray;

import com.media.common.MediaLibrary;
import com.media.common.av.AVInfo;
import com.media.common.av.AVInfoCacheListener;
import com.media.common.av.AVInfoPersistenceUtil;
import com.media.common.ffmpeg.AVInfoListener;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.video.model.VideoInfo;

@SuppressWarnings("rawtypes")
public final class VideoAvInfoCache implements AVInfoListener {
	/**
	 * The listener waiting for each video id; a call without a listener leaves it waiting.
	 */
	private final SparseArray<AVInfoCacheListener> listeners = new SparseArray<AVInfoCacheListener>();
	private static VideoAvInfoCache instance;
	/**
	 * Maps video id to AVInfo; onSparseResult may swap in a whole new array.
	 */
	public SparseArray infoCache = null;

	protected VideoAvInfoCache() {
		infoCache = new SparseArray();
	}

	/**
	 * Guards load so the persisted store is requested only once per instance.
	 */
	private boolean loaded = false;

	public void load() {
		if (!loaded) {
			// This singleton is the callback, so the array it passes to onSparseResult replaces
			// infoCache.
			AVInfoPersistenceUtil.readAllAsync(
					"AVInfoCacheVideo", getInstance());
			loaded = true;
		}
	}

	public static VideoAvInfoCache getInstance() {
		if (instance == null)
			instance = new VideoAvInfoCache();
		return instance;
	}

	
	public synchronized boolean hasInfo(int videoId){
		return infoCache.get(videoId) != null;
	}

	public synchronized AVInfo getInfo(VideoInfo vi) {
		return (AVInfo) infoCache.get(vi.id);
	}

	public void getInfo(VideoInfo vi, AVInfoCacheListener listener) {
		readAVInfo(vi, listener);
	}

	public void readAVInfo(VideoInfo vi,AVInfoCacheListener listener) {
		if (vi == null) {
			Logger.error("AVInfoCacheVideo.readAVInfo, videoinfo is null!");
			onAVInfoRead(-1, null,false);
			return;
		}
		// Registered before the lookup so both the cached path and the later FFmpeg callback find
		// it; a second request for the same id replaces the earlier listener.
		if (listener != null) {
			listeners.put(vi.id, listener);
		}
		
		AVInfo data = getInfo(vi);
		if (data == null) {
			Logger.debug("AVInfoCacheVideo.readAVInfo, data is not in Cache");
			MediaLibrary.getFfmpeg().readAVInfo(MediaLibrary.getContext(), vi,this);
		} else {
			// A cache code of -1 is accepted without checking the file; any other code must equal
			// the one computed now from the path.
			if (data.m_CacheCode == -1 || (data.m_CacheCode == AVInfo.calculateCacheCode(vi.fullPath))) {
				Logger.debug("AVInfoCacheVideo.readAVInfo, data in cache is Valid : " + vi.fullPath);
				// Passes success false so onAVInfoRead notifies without storing the entry again.
				onAVInfoRead(vi.id, getInfo(vi), false);
			} else {
				Logger.debug("AVInfoCacheVideo.readAVInfo, data in cache not valid : " + vi.fullPath
						+ " av.m_CacheCode" + data.m_CacheCode
								+ " calculatedCache: "+ AVInfo.calculateCacheCode(vi.fullPath));
				AVInfoPersistenceUtil.deleteEntry("AVInfoCacheVideo", vi.id);
				synchronized (this) {
					infoCache.delete(vi.id);
				}
				MediaLibrary.getFfmpeg().readAVInfo(MediaLibrary.getContext(), vi,this);

			}
		}
	}

	@Override
	public void onAVInfoRead(int mediaId, AVInfo av, boolean success) {
		Logger.debug("AVInfoCacheVideo.onAVInfoRead, id: " + mediaId);
		if(av==null){
			Logger.debug("AVInfoCacheVideo.onAVInfoRead, id: " + mediaId);
			return;
		}
		if (success) {
			synchronized (this) {
				av.m_CacheCode = AVInfo.calculateCacheCode(av.m_FullPath);
				infoCache.put(mediaId, av);
				AVInfoPersistenceUtil.writeEntryAsync("AVInfoCacheVideo",
						mediaId, av);
			}
		}
		// Removed on success and failure alike, so each registered listener is called at most
		// once.
		AVInfoCacheListener listener = listeners.get(mediaId);
		listeners.remove(mediaId);
		if (listener!=null) {
			// Listener errors are logged and reported, not rethrown, so a stored entry stays
			// stored.
			try {
				listener.onAVInfoAdded(mediaId, av);
			} catch (Throwable e) {
				Logger.error("AVInfoCacheVideo.onAVInfoRead, exception: "
						+ e.toString());
				CrashReporter.logException(e);
			}
		} else {
			Logger.warn("AVInfoCacheVideo.onAVInfoRead, No cache listener!");
		}
	}

	@Override
	public void onSparseResult(SparseArray sparse) {
		synchronized (this) {
			if(infoCache!=null)
				infoCache.clear();
			infoCache = sparse;
		}
	}

}
