package com.taldanor.ui;

public final class SeekStep {
    /**
     * Step length in seconds. The forward and rewind listeners multiply it by 1000.
     */
    public int stepSeconds;
    /**
     * Width of one step on the timeline, in dp.
     */
    public int stepWidth;
}
