/*
 * Checks the check toggle view's toggle on each event. As a BaseEvent subclass, it reports
 * ShowEvent as its event type.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.BaseEvent;

final class CheckOnShowListener
  extends BaseEvent
{
  final CheckToggleView checkToggleView;
  
  CheckOnShowListener(CheckToggleView checkToggleView)
  {
    this.checkToggleView = checkToggleView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    this.checkToggleView.toggle.setChecked(true);
  }
}
