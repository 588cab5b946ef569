/*
 * Restarts the progress ring by calling its start method on each TimeListener event.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.TimeListener;

final class ResetListener
  extends TimeListener
{
  final ProgressRing progressRing;
  
  ResetListener(ProgressRing progressRing)
  {
    this.progressRing = progressRing;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    this.progressRing.start();
  }
}
