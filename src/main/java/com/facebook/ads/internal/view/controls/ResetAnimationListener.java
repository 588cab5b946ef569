package com.facebook.ads.internal.view.controls;

import android.view.View;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.TimeListener;

final class ResetAnimationListener
  extends TimeListener
{
  final OverlayController owner;
  
  ResetAnimationListener(OverlayController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    // Cancels queued fades and any running animation, then leaves the overlay fully opaque and
    // VISIBLE.
    this.owner.handler.removeCallbacksAndMessages(null);
    this.owner.view.clearAnimation();
    this.owner.view.setAlpha(1.0F);
    this.owner.view.setVisibility(View.VISIBLE);
  }
}
