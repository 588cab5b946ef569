/*
 * Animates the owner a$a's width linearly from startWidth to endWidth over interpolated time. Its
 * child f gets the width beyond the start, and layout is requested on both every frame.
 */
package com.facebook.ads.internal.view.c.b;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class n extends Animation {
  final a$a c;
  final int a;
  final int b;

  n(a$a owner, int startWidth, int endWidth) {
    this.c = owner;
    this.a = startWidth;
    this.b = endWidth;
  }

  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation t) {
    // With start 100, end 300 and time 0.5 the owner is 200 px wide and f 100 px. At time 0, f is
    // 0 px.
    final int currentWidth = (int) (a + (b - a) * interpolatedTime);
    c.getLayoutParams().width = currentWidth;
    c.requestLayout();
    c.f.getLayoutParams().width = currentWidth - a;
    c.f.requestLayout();
  }

  @Override
  public final boolean willChangeBounds() {
    return true;
  }
}
