/*
 * On each play-state event, sets the skip button's progress to the percentage of the skip delay
 * still remaining, then redraws the button.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.PlayStateListener;

final class ProgressUpdateListener
  extends PlayStateListener
{
  final SkipButtonView skipButtonView;
  
  ProgressUpdateListener(SkipButtonView skipButtonView)
  {
    this.skipButtonView = skipButtonView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    if (this.skipButtonView.videoView != null)
    {
      int skipDelay = this.skipButtonView.skipDelay;
      int duration = this.skipButtonView.videoView.getDuration();
      if (skipDelay <= 0) {
        this.skipButtonView.progress.set(0);
      } else {
        // The countdown spans the skip delay in ms, capped at the video duration. A 5 s delay on a
        // 3000 ms video gives 3000.
        int limit = Math.min(duration, skipDelay * 1000);
        // A zero span would divide by zero, so the event is dropped without a redraw.
        if (limit == 0) {
          return;
        }
        // This is the percentage of the span still left. At 1200 ms of 3000, it is (3000 - 1200) *
        // 100 / 3000 = 60.
        this.skipButtonView.progress.set((limit - this.skipButtonView.videoView.getCurrentPosition()) * 100 / limit);
      }
      this.skipButtonView.postInvalidate();
    }
  }
}
