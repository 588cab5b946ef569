/*
 * States of the rating prompt flow; the int value is what RatingDataManager stores as the rating
 * state.
 */
package com.media.common.event;

public enum RatingState {
    STATE_INITIAL(1),
    STATE_READY_FOR_RATING(2),
    STATE_FEEDBACK_SELECTED(3),
    STATE_RATING_SELECTED(4),
    STATE_FEEDBACK_CANCELED(5),
    STATE_FINAL_FEEDBACK(6),
    STATE_FINAL_RATING(7),
    STATE_READY_FOR_RATING_POSTPONED(8);

    final int value;

    private RatingState(int value) {
        this.value = value;
    }

    /**
     * Maps a stored int back to its state; an unknown value such as 0 or 9 falls back to
     * STATE_INITIAL.
     */
    public static RatingState fromValue(int val) {
        for (RatingState st: RatingState.values()) {
            if (val == st.value) {
                return st;
            }
        }
        return STATE_INITIAL;
    }
}
