package com.media.audio.info;

/**
 * Audio item selection listener
 */

public interface SelectionListener {
    /**
     * Noti selection changed
     */
    void onSelectionChanged();

    /**
     * Noti first selections made
     */
    void onFirstSelected();

    /**
     * Noti selections become empty
     */
    void onSelectionEmpty();
}
