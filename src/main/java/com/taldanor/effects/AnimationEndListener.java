/*
 * When a BaseEffect's dismiss animation ends, posts a HideViewRunnable to a main-looper Handler so
 * the panel is hidden after this callback returns; start and repeat events do nothing.
 */
package com.taldanor.effects;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final BaseEffect owner;

    AnimationEndListener(BaseEffect baseEffect) {
        this.owner = baseEffect;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        new Handler(Looper.getMainLooper()).post(new HideViewRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
