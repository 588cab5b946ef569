package com.facebook.ads.internal.view.controls;

import android.view.View;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.ProgressListener;

final class FadeOutListener
  extends ProgressListener
{
  final OverlayController owner;
  
  FadeOutListener(OverlayController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    // When idle or pinned, the overlay fades out over 500ms and hides at the end. Otherwise it
    // hides at once.
    if ((this.owner.state == OverlayState.IDLE) || (this.owner.pinned))
    {
      // clear the overlay state before fading out
      this.owner.state = 0;
      this.owner.view.animate().alpha(0.0F).setDuration(500L).setListener(new HideOnFadeEnd(this));
      return;
    }
    // Queued callbacks are dropped first so a pending fade cannot run after the hide.
    this.owner.handler.removeCallbacksAndMessages(null);
    this.owner.view.clearAnimation();
    this.owner.view.setAlpha(0.0F);
    this.owner.view.setVisibility(View.GONE);
  }
}
