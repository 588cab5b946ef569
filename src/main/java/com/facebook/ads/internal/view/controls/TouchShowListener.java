/*
 * Starts the touch-driven show and hide chain. On ACTION_DOWN it fades the owner's view in over
 * 500 ms. ScheduleHideAfterFade then waits 2 s, FadeOutRunnable fades the view out, and
 * HideAfterFade sets it GONE.
 */
package com.facebook.ads.internal.view.controls;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.eventbus.AdEventListener;
import com.facebook.ads.internal.view.controls.events.TouchEvent;

final class TouchShowListener
  extends AdEventListener
{
  final OverlayController owner;
  
  TouchShowListener(OverlayController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    TouchEvent touchEvent = (TouchEvent)event;
    // Reacts only to ACTION_DOWN, and only when the owner has a touch listener set.
    if ((this.owner.touchListener != null) && (touchEvent.motionEvent.getAction() == MotionEvent.ACTION_DOWN))
    {
      // Clearing the handler first drops any fade-out still queued from an earlier touch, so the
      // view stays up for a full 2 s after this touch.
      this.owner.handler.removeCallbacksAndMessages(null);
      this.owner.view.setVisibility(View.VISIBLE);
      this.owner.view.animate().alpha(1.0F).setDuration(500L).setListener(new ScheduleHideAfterFade(this));
    }
  }
  
  @Override
  public final Class getEventType()
  {
    return TouchEvent.class;
  }
}
