/*
 * Queued by AnimationEndListener on the main looper; sets the owning effect's panel INVISIBLE and
 * clears its animating flag once the dismiss animation has ended.
 */
package com.taldanor.effects;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final AnimationEndListener listener;

    HideViewRunnable(AnimationEndListener animationEndListener) {
        this.listener = animationEndListener;
    }

    @Override
    public final void run() {
        this.listener.owner.view.setVisibility(View.INVISIBLE);
        this.listener.owner.animating = false;
    }
}
