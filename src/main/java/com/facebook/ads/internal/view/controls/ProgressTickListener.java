/*
 * On each play-state event, sets the bar's progress to the current position divided by the
 * duration, then requests a redraw. Nothing happens without a video view.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.PlayStateListener;

final class ProgressTickListener
  extends PlayStateListener
{
  final ProgressBarView progressBarView;
  
  ProgressTickListener(ProgressBarView progressBarView)
  {
    this.progressBarView = progressBarView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    if (this.progressBarView.videoView != null)
    {
      int duration = this.progressBarView.videoView.getDuration();
      // A zero or negative duration would give a bad ratio, so progress falls back to 0.
      // Otherwise, 15000 of 30000 ms gives 0.5.
      if (duration > 0) {
        this.progressBarView.progress = (float)this.progressBarView.videoView.getCurrentPosition() / duration;
      } else {
        this.progressBarView.progress = 0.0F;
      }
      this.progressBarView.postInvalidate();
    }
  }
}
