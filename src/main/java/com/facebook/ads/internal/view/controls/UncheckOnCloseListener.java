/*
 * Unchecks the circle toggle view's toggle on each progress event, which undoes
 * CheckOnSkipListener and CheckOnShowSkipListener.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.ProgressListener;

final class UncheckOnCloseListener
  extends ProgressListener
{
  final CircleToggleView circleToggleView;
  
  UncheckOnCloseListener(CircleToggleView circleToggleView)
  {
    this.circleToggleView = circleToggleView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    this.circleToggleView.toggle.setChecked(false);
  }
}
