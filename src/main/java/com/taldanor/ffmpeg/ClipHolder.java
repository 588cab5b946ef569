/*
 * Wraps a fresh EditorClip so the builder can fill one clip per loop copy.
 */
package com.taldanor.ffmpeg;

public final class ClipHolder {

    EditorClip clip;

    public ClipHolder() {
        this.clip = new EditorClip();
    }
}
