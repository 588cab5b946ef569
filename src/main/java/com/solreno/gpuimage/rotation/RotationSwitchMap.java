/*
 * Maps each Rotation constant's ordinal to a fixed case number from 1 to 4, filled once during
 * class initialization.
 */
package com.solreno.gpuimage.rotation;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

final class RotationSwitchMap {

    /**
     * Sized to the Rotation constant count; unassigned slots stay 0.
     */
    static final int[] CASES = new int[Rotation.values().length];

    static {
        // A missing constant throws NoSuchFieldError, leaving its slot 0 without failing class
        // initialization.
        try {
            CASES[Rotation.ROTATION_90.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[Rotation.ROTATION_180.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[Rotation.ROTATION_270.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[Rotation.NORMAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
