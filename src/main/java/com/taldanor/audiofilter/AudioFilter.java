/*
 * Contract for one audio filter stage: its filter text, whether it is needed, and an optional
 * label.
 */
package com.taldanor.audiofilter;

public interface AudioFilter {
    String toFilterString();
    boolean isNeeded();
    String getLabel();
}
