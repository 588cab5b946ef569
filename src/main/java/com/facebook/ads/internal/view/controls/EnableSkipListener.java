/*
 * Marks the skip button ready on each state event by setting its ready flag. Nothing in this class
 * clears the flag again.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.StateListener;

final class EnableSkipListener
  extends StateListener
{
  final SkipButtonView skipButtonView;
  
  EnableSkipListener(SkipButtonView skipButtonView)
  {
    this.skipButtonView = skipButtonView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    this.skipButtonView.ready.set(true);
  }
}
