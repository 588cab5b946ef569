/*
 * Checks the circle toggle view's toggle on each event. As a BaseEvent subclass, it reports
 * ShowEvent as its event type.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.BaseEvent;

final class CheckOnShowSkipListener
  extends BaseEvent
{
  final CircleToggleView circleToggleView;
  
  CheckOnShowSkipListener(CircleToggleView circleToggleView)
  {
    this.circleToggleView = circleToggleView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    this.circleToggleView.toggle.setChecked(true);
  }
}
