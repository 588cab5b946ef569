/*
 * On each event, resets the progress ring through ProgressRing.reset, but only while the ring has
 * a video view.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.BaseEvent;

final class ResetOnEventListener
  extends BaseEvent
{
  final ProgressRing progressRing;
  
  ResetOnEventListener(ProgressRing progressRing)
  {
    this.progressRing = progressRing;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    if (this.progressRing.videoView != null) {
      ProgressRing.reset(this.progressRing);
    }
  }
}
