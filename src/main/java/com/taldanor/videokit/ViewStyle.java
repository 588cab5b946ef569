package com.taldanor.videokit;

/**
 * Types of view styles
 */

public enum ViewStyle {
    /**
     * SettingsStore stores these in preferences as "list" and "grid".
     */
    LIST, GRID
}
