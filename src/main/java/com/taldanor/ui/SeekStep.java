package com.taldanor.ui;

public final class SeekStep {
    /**
     * Step length in seconds. The forward and rewind listeners multiply it by 1000.
     */
    public int stepSeconds;
    public int position;
}
