/*
 * A one-method callback; VideoListActivity implements it.
 */
package com.taldanor.videokit;

/**
 * Implemented by a screen that receives a chosen string, such as an audio codec name.
 */
public interface StringCallback {
    void accept(String value);
}
