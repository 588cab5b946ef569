/*
 * Builds a table that maps each PlaybackState ordinal to a small case number used by a switch.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.view.controls.state.PlaybackState;

// Maps playback states to the cases handled by SkipTouchListener.
final class PlaybackStateSwitchMap
{
  /**
   * The table is sized by the enum's length, so any state without an entry reads 0 and falls to
   * the switch's default.
   */
  static final int[] CASES = new int[PlaybackState.values().length];
  
  static
  {
    // Each entry has its own guard, so a missing enum constant skips only that one entry.
    try {
      CASES[PlaybackState.PREPARED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      CASES[PlaybackState.IDLE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      CASES[PlaybackState.PAUSED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      CASES[PlaybackState.PLAYBACK_COMPLETED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      CASES[PlaybackState.STARTED.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
  }
}
