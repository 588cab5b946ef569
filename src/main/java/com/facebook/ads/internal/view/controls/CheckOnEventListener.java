/*
 * Sets the check toggle view's toggle to checked on each event of the kind TimeListener handles.
 * It never unchecks the toggle.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.TimeListener;

final class CheckOnEventListener
  extends TimeListener
{
  final CheckToggleView checkToggleView;
  
  CheckOnEventListener(CheckToggleView checkToggleView)
  {
    this.checkToggleView = checkToggleView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    this.checkToggleView.toggle.setChecked(true);
  }
}
