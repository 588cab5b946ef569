/*
 * Holds the store constants and storeType, a mutable static that starts as STORE_GOOGLE_PLAY.
 */
package com.taldanor.videokit;

/**
 * Build flags: the store this build is published in, which decides where the rating bar sends
 * the user.
 */
public final class Flags {

    public static final int STORE_GOOGLE_PLAY = 0;
    public static final int STORE_AMAZON = 1;

    public static int storeType = STORE_GOOGLE_PLAY;
}
