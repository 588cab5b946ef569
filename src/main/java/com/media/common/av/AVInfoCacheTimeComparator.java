package com.media.common.av;

import android.support.v4.util.Pair;

import java.util.Comparator;

/**
 * Comparator to compare last access times of AVInfo cache
 */

final class AVInfoCacheTimeComparator implements Comparator {

    /**
     * Orders by m_CacheTime, oldest first. Both arguments must be Pair<Integer, AVInfo>, or the
     * casts throw.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        Pair<Integer, AVInfo> info1 = (Pair<Integer, AVInfo>) o1;
        Pair<Integer, AVInfo> info2 = (Pair<Integer, AVInfo>) o2;
        if (info2.second.m_CacheTime == info1.second.m_CacheTime) {
            return 0;
        }
        if (info1.second.m_CacheTime > info2.second.m_CacheTime) {
            return 1;
        }
        return -1;
    }
}
