/*
 * Callbacks for a finished AV info read, matched by the id sent with the request.
 */
package com.media.common.ffmpeg;

import android.util.SparseArray;

import com.media.common.av.AVInfo;

public interface AVInfoListener {
    void onAVInfoRead(int id, AVInfo av, boolean success);

    void onSparseResult(SparseArray info);
}
