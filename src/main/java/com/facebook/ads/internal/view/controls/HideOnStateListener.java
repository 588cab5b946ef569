/*
 * Listens for StateEvent and hides the loading view it was built with. Nothing in this class shows
 * the view again, so later events only repeat the hide.
 */
package com.facebook.ads.internal.view.controls;

import android.view.View;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.eventbus.AdEventListener;
import com.facebook.ads.internal.view.controls.events.StateEvent;

final class HideOnStateListener
  extends AdEventListener
{
  final LoadingView loadingView;
  
  HideOnStateListener(LoadingView loadingView)
  {
    this.loadingView = loadingView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    // Any StateEvent hides the loading view (GONE).
    this.loadingView.setVisibility(View.GONE);
  }
  
  @Override
  public final Class getEventType()
  {
    return StateEvent.class;
  }
}
