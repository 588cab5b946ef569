/*
 * Listens for ShowEvent and makes the image overlay it was built with visible. It is the
 * counterpart of HideOnCloseListener, which hides the same view on CloseEvent.
 */
package com.facebook.ads.internal.view.controls;

import android.view.View;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.eventbus.AdEventListener;
import com.facebook.ads.internal.view.controls.events.ShowEvent;

final class ShowOnEventListener
  extends AdEventListener
{
  final ImageOverlayView imageOverlayView;
  
  ShowOnEventListener(ImageOverlayView imageOverlayView)
  {
    this.imageOverlayView = imageOverlayView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    // Every ShowEvent makes the image overlay VISIBLE, with no state check.
    this.imageOverlayView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final Class getEventType()
  {
    return ShowEvent.class;
  }
}
