/*
 * Listens for CloseEvent and hides the image overlay it was built with. ShowOnEventListener does
 * the reverse when a ShowEvent arrives, so the two together toggle the same view.
 */
package com.facebook.ads.internal.view.controls;

import android.view.View;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.eventbus.AdEventListener;
import com.facebook.ads.internal.view.controls.events.CloseEvent;

final class HideOnCloseListener
  extends AdEventListener
{
  final ImageOverlayView imageOverlayView;
  
  HideOnCloseListener(ImageOverlayView imageOverlayView)
  {
    this.imageOverlayView = imageOverlayView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    // Every CloseEvent hides the image overlay (GONE), with no state check.
    this.imageOverlayView.setVisibility(View.GONE);
  }
  
  @Override
  public final Class getEventType()
  {
    return CloseEvent.class;
  }
}
