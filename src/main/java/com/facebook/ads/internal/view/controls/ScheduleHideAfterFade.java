/*
 * When the touch fade-in ends, this posts a FadeOutRunnable on the owner's handler to run 2000 ms
 * later. A new touch drops it by clearing the handler.
 */
package com.facebook.ads.internal.view.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScheduleHideAfterFade
  extends AnimatorListenerAdapter
{
  final TouchShowListener touchShowListener;
  
  ScheduleHideAfterFade(TouchShowListener touchShowListener)
  {
    this.touchShowListener = touchShowListener;
  }
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    this.touchShowListener.owner.handler.postDelayed(new FadeOutRunnable(this), 2000L);
  }
}
