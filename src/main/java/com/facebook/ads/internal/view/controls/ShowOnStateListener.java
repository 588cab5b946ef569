/*
 * On each event, restores the owner's view to full opacity and VISIBLE. When the owner's state is
 * HIDDEN, it leaves the view as it is.
 */
package com.facebook.ads.internal.view.controls;

import android.view.View;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.BaseEvent;

final class ShowOnStateListener
  extends BaseEvent
{
  final OverlayController owner;
  
  ShowOnStateListener(OverlayController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    if (this.owner.state != OverlayState.HIDDEN)
    {
      this.owner.view.setAlpha(1.0F);
      this.owner.view.setVisibility(View.VISIBLE);
    }
  }
}
