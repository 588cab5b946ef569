package com.facebook.ads.internal.view.controls;

import android.view.View;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.StateListener;

final class ShowOverlayListener
  extends StateListener
{
  final CheckToggleView checkToggleView;
  
  ShowOverlayListener(CheckToggleView checkToggleView)
  {
    this.checkToggleView = checkToggleView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    // Shows the toggle view (VISIBLE) on every event this listener receives.
    this.checkToggleView.setVisibility(View.VISIBLE);
  }
}
