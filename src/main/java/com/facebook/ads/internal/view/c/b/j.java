/*
 * Circular skip or close button drawn entirely in onDraw. While j is false only the base View
 * draws. Once j is true it draws a blurred shadow ring and a white disc. While i is positive it
 * adds a pie of i percent in the constructor color; once i is at or below zero it draws a double
 * chevron in skip mode or an X otherwise. As a bf it keeps the ad view in h and registers au, av
 * and aw with h.k, removing them in reverse on detach.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class j extends View implements bf {
  private final Paint c;
  private final Paint d;
  private final Paint b;
  private final Paint f;
  private final RectF g;
  private final com.facebook.ads.internal.view.c.a.m k = new au(this);
  private final com.facebook.ads.internal.view.c.a.o l = new av(this);
  private final com.facebook.ads.internal.view.c.a.c m = new aw(this);
  /**
   * Skip delay from the constructor; reset sets it to 0.
   */
  public int a;
  /**
   * Pie progress in percent. Positive values draw an arc; zero or below draws the icon instead.
   */
  final AtomicInteger i = new AtomicInteger(0);
  /**
   * Drawing gate for everything but the base View.
   */
  final AtomicBoolean j = new AtomicBoolean(false);
  @Nullable
  com.facebook.ads.internal.view.u h;
  /**
   * Starts in close mode, so the X is drawn until setButtonMode selects skip mode.
   */
  private ax e = ax.CLOSE_BUTTON_MODE;

  public j(final Context context, int skipDelay, int color) {
    super(context);

    final float density = getResources().getDisplayMetrics().density;
    this.a = skipDelay;
    c = new Paint();
    c.setStyle(Paint.Style.FILL);
    c.setColor(color);

    d = new Paint();
    d.setColor(Color.WHITE);
    d.setAlpha(230);
    d.setStyle(Paint.Style.FILL);
    d.setStrokeWidth(1 * density);
    d.setAntiAlias(true);

    b = new Paint();
    b.setColor(Color.BLACK);
    b.setAlpha(102);
    b.setStyle(Paint.Style.STROKE);
    b.setStrokeWidth(1.5f * density);
    b.setAntiAlias(true);

    // BlurMaskFilter is not applied on hardware-accelerated canvases, so the view is drawn in a
    // software layer.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    b.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));

    f = new Paint();
    f.setColor(0xff666666);
    f.setStyle(Paint.Style.STROKE);
    f.setStrokeWidth(2 * density);
    f.setAntiAlias(true);

    g = new RectF();
  }

  @Override
  public final void a(com.facebook.ads.internal.view.u adView) {
    this.h = adView;
    this.h.k.a(k, l, m);
  }

  @Override
  public final void b(com.facebook.ads.internal.view.u adView) {
    // h is dereferenced before it is cleared, so a(adView) must have run first or this throws
    // NullPointerException.
    this.h.k.b(m, l, k);
    this.h = null;
  }

  // Clears the skip delay.
  static int reset(j view) {
    view.a = 0;
    return 0;
  }

  public final boolean a() {
    // Ready only when attached and either the delay is 0 or less or i is negative. For example,
    // delay 5 with i at 40 is not ready, while delay 0 is ready as soon as h is set.
    return h != null && (a <= 0 || i.get() < 0);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!j.get()) {
      super.onDraw(canvas);
      return;
    }

    // The circle uses the smaller padded side. For example, a 100x80 view with 10 px padding gives
    // size 60 and radius 30, centred at (40,40).
    int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    int radius = size / 2;
    // The blurred stroke is drawn first, so the white disc covers its inner half and only the
    // outer glow shows.
    canvas.drawCircle(getPaddingLeft() + radius, getPaddingTop() + radius, radius, b);
    canvas.drawCircle(getPaddingLeft() + radius, getPaddingTop() + radius, radius, d);

    if (this.i.get() <= 0) {
      if (e == ax.SKIP_BUTTON_MODE) {
        final Path path = new Path();
        // With size 60, padding is 15 and innerPadding 20. The first chevron runs (15,20) to
        // (30,30) to (15,40), and the second (30,20) to (45,30) to (30,40), all shifted by the
        // view's padding.
        final int padding = size / 4;
        final int innerPadding = size / 3;
        path.moveTo(getPaddingLeft() + padding, getPaddingTop() + innerPadding);
        path.lineTo(getPaddingLeft() + radius, getPaddingTop() + radius);
        path.lineTo(getPaddingLeft() + padding, getPaddingTop() + innerPadding * 2);
        canvas.drawPath(path, f);
        path.reset();
        path.moveTo(getPaddingLeft() + radius, getPaddingTop() + innerPadding);
        path.lineTo(getPaddingLeft() + padding * 3, getPaddingTop() + radius);
        path.lineTo(getPaddingLeft() + radius, getPaddingTop() + innerPadding * 2);
        canvas.drawPath(path, f);
      } else {
        final int innerPadding = size / 3;
        // The X is the two diagonals of the middle third; for size 60 both span 20 to 40 on each
        // axis.
        canvas.drawLine(getPaddingLeft() + innerPadding, getPaddingTop() + innerPadding, getPaddingLeft() + innerPadding * 2, getPaddingTop() + innerPadding * 2, f);
        canvas.drawLine(getPaddingLeft() + innerPadding * 2, getPaddingTop() + innerPadding, getPaddingLeft() + innerPadding, getPaddingTop() + innerPadding * 2, f);
      }
    } else {
      g.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
      // Starts at twelve o'clock and sweeps counter-clockwise. For example, i of 25 gives
      // -(25*360)/100 = -90 degrees, a quarter slice, filled as a wedge because useCenter is true.
      canvas.drawArc(g, -90, -(i.get() * 360) / 100f, true, c);
    }
    super.onDraw(canvas);
  }

  public void setButtonMode(ax buttonMode) {
    this.e = buttonMode;
  }
}
