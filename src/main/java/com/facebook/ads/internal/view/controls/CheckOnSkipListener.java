/*
 * Checks the circle toggle view's toggle on each TimeListener event. UncheckOnCloseListener
 * unchecks it again on progress events.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.TimeListener;

final class CheckOnSkipListener
  extends TimeListener
{
  final CircleToggleView circleToggleView;
  
  CheckOnSkipListener(CircleToggleView circleToggleView)
  {
    this.circleToggleView = circleToggleView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    this.circleToggleView.toggle.setChecked(true);
  }
}
