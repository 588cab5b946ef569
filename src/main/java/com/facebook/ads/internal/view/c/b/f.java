/*
 * Round mute-toggle image: a white-tinted icon drawn over a half-transparent black circle. It
 * starts with the sound-on bitmap and installs an ak click listener. As a bf, it holds the ad view
 * in c between a(adView) and b(adView). showSoundOff and showSoundOn swap the bitmap taken from
 * bj.a.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;

public class f extends ImageView implements bf {
  /**
   * The 4 dp padding is computed once from the system display metrics and shared by all instances.
   */
  private static final int a = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
  private final Paint b = new Paint();
  /**
   * Null whenever the view is not attached, so readers must check it.
   */
  @Nullable
  com.facebook.ads.internal.view.u c;

  public f(Context context) {
    super(context);

    b.setColor(Color.argb(128, 0, 0, 0));
    setColorFilter(Color.WHITE);
    setPadding(a, a, a, a);
    showSoundOn();
    setOnClickListener(new ak(this));
  }

  // Shows the sound-off icon.
  static void showSoundOff(f view) {
    view.getContext();
    view.setImageBitmap(com.facebook.ads.internal.k.bj.a(com.facebook.ads.internal.k.bh.SOUND_OFF));
  }

  // Shows the sound-on icon.
  final void showSoundOn() {
    getContext();
    setImageBitmap(com.facebook.ads.internal.k.bj.a(com.facebook.ads.internal.k.bh.SOUND_ON));
  }

  @Override
  public final void a(com.facebook.ads.internal.view.u adView) {
    this.c = adView;
  }

  @Override
  public final void b(com.facebook.ads.internal.view.u adView) {
    this.c = null;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int cx = getWidth() / 2;
    int cy = getHeight() / 2;
    // The radius is half the smaller side, so in a non-square view the circle stays centred.
    // Padding is not subtracted, so the circle spans the full bounds under the padded icon.
    canvas.drawCircle(cx, cy, Math.min(cx, cy), b);
    super.onDraw(canvas);
  }
}
