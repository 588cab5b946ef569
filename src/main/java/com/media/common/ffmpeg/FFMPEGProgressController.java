/*
 * Keeps the progress bookkeeping for an FFMPEG action that runs over one or more inputs: the last
 * raw progress value, its index-adjusted form, the current input index, the summed input duration
 * and an offset. startControl resets this state for a new action and sums the action's per-input
 * durations. saveState and restoreState carry the five values through a Bundle under fixed keys,
 * so progress can survive recreation. Missing keys fall back to the same initial values that the
 * fields start with.
 */
package com.media.common.ffmpeg;

import android.os.Bundle;

import com.media.common.action.FileAction;
import com.media.common.util.Logger;

public final class FFMPEGProgressController {
    /**
     * Set only by startControl, and stays null until a non-null action is given.
     */
    private FileAction currentAction = null;

    // previous progress value
    int lastInputProgress = -1;
    // previous progress value adjusted for the index
    int lastAdjustedInputProgress = 0;
    // input index
    int currentInputIndex = -1;
    // total input duration
    int totalInputDuration = 0;
    int inputProgressOffset = 0;

    /**
     * The keys written here must match those read in restoreState, and outState must not be null.
     */
    public final void saveState(Bundle outState) {
        outState.putInt("m_LastInputProgress", lastInputProgress);
        outState.putInt("m_LastAdjustedInputProgress", lastAdjustedInputProgress);
        outState.putInt("m_CurrentInputIndex", currentInputIndex);
        outState.putInt("m_TotalInputDuration", totalInputDuration);
        outState.putInt("m_InputProgressOffset", inputProgressOffset);
    }

    public final void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves all current values as they are.
        if (savedInstanceState == null) {
            return;
        }
        lastInputProgress = savedInstanceState.getInt("m_LastInputProgress", -1);
        lastAdjustedInputProgress = savedInstanceState.getInt("m_LastAdjustedInputProgress", 0);
        currentInputIndex = savedInstanceState.getInt("m_CurrentInputIndex", -1);
        totalInputDuration = savedInstanceState.getInt("m_TotalInputDuration", 0);
        inputProgressOffset = savedInstanceState.getInt("m_InputProgressOffset", 0);
        savedInstanceState.putInt("m_LastInputProgress", lastInputProgress);
        savedInstanceState.putInt("m_LastAdjustedInputProgress", lastAdjustedInputProgress);
        savedInstanceState.putInt("m_CurrentInputIndex", currentInputIndex);
        savedInstanceState.putInt("m_TotalInputDuration", totalInputDuration);
        savedInstanceState.putInt("m_InputProgressOffset", inputProgressOffset);
    }

    /**
     * A null action is rejected before any field changes, so the state of the previous action
     * stays in place.
     */
    public final void startControl(final FileAction action) {
        if (action == null) {
            Logger.error("FFMPEGProgressController.startControl, action is NULL!");
            return;
        }
        currentAction = action;
        // force an update of the progress to eliminate a glitch
        lastInputProgress = -1;
        // set the input index to 0
        currentInputIndex = 0;
        // compute the input source files total duration
        totalInputDuration = 0;
        inputProgressOffset = 0;
        // Durations are summed into an int, and a null array leaves the total at 0. For example,
        // inputs of 3000 and 4500 give 7500.
        int[] durations = currentAction.getDurations();
        if (durations != null) {
            for (int duration : durations) {
                totalInputDuration += duration;
            }
        }
    }
}
