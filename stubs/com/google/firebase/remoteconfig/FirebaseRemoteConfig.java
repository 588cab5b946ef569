package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which is not served: only the member the project calls.
 * Nothing is fetched, so every key reads as Firebase's static default for a long, 0.
 */
public final class FirebaseRemoteConfig {

    /**
     * Both arguments are ignored; the SDK returns the activated value for the key.
     */
    public long getLong(String key, String namespace) {
        return 0L;
    }
}
