package com.taldanor.videokit;

/**
 * Receives the position of a selected item.
 */
public interface PositionSelectionListener {

    /**
     * Callback method to be invoked when an item in the data set has been
     * selected.
     *
     * @param position The position of the selected item within the adapter's
     *                 data set
     */
    void onPositionSelected(int position);
}
