package com.facebook.ads.internal.view.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnFadeEnd
  extends AnimatorListenerAdapter
{
  final FadeOutListener fadeOutListener;
  
  HideOnFadeEnd(FadeOutListener fadeOutListener)
  {
    this.fadeOutListener = fadeOutListener;
  }
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    // Runs when the fade ends and sets the overlay to GONE.
    this.fadeOutListener.owner.view.setVisibility(View.GONE);
  }
}
