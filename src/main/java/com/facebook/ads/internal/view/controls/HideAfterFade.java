package com.facebook.ads.internal.view.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideAfterFade
  extends AnimatorListenerAdapter
{
  final FadeOutRunnable fadeOutRunnable;
  
  HideAfterFade(FadeOutRunnable fadeOutRunnable)
  {
    this.fadeOutRunnable = fadeOutRunnable;
  }
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    // Last step of the touch show chain: the faded overlay becomes GONE.
    this.fadeOutRunnable.scheduleHideAfterFade.touchShowListener.owner.view.setVisibility(View.GONE);
  }
}
