package com.media.common.av;

import android.support.v4.util.Pair;

import java.util.Comparator;

/**
 * Comparator to compare last access times of AVInfo cache
 */

final class AVInfoCacheTimeComparator implements Comparator<Pair<Integer, AVInfo>> {

    /**
     * Orders by m_CacheTime, oldest first.
     */
    @Override
    public final int compare(Pair<Integer, AVInfo> info1, Pair<Integer, AVInfo> info2) {
        if (info2.second.m_CacheTime == info1.second.m_CacheTime) {
            return 0;
        }
        if (info1.second.m_CacheTime > info2.second.m_CacheTime) {
            return 1;
        }
        return -1;
    }
}
