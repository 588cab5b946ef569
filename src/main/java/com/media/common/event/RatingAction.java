/*
 * The action RatingStateManager picks after each event; each carries an int code.
 */
package com.media.common.event;

public enum RatingAction {
    NO_ACTION(1),
    SHOW_RATING_DLG(2),
    SHOW_BUY_PRO_DLG(3);

    private final int value;

    RatingAction(int value) {
        this.value = value;
    }
}
