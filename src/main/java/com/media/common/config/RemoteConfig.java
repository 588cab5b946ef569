/*
 * A lazily created singleton with two public fields that nothing in this class assigns after
 * construction.
 */
package com.media.common.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's remote settings, read from Firebase Remote Config. Firebase is not served here, so no
 * values are fetched: enabled stays false and firebaseConfig null, and callers keep their own
 * defaults.
 */
public final class RemoteConfig {

    private static RemoteConfig instance;

    /**
     * Checking enabled first avoids reading firebaseConfig, which is null here.
     */
    public boolean enabled = false;
    public FirebaseRemoteConfig firebaseConfig = null;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }
}
