/*
 * 72 dp round play/pause control. It centres a 36 dp m toggle, built with the same transparent
 * flag and starting checked, over a filled circle. The circle is half-transparent black when
 * transparent is true and 80 percent white otherwise. On attach it registers az, ba and bb with
 * a.k and gives the toggle a bc touch listener. Detach clears the listener and unregisters them in
 * reverse order.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.RelativeLayout;

public class l extends o {
  private final com.facebook.ads.internal.view.c.a.i c = new az(this);
  private final com.facebook.ads.internal.view.c.a.k d = new ba(this);
  private final com.facebook.ads.internal.view.c.a.c e = new bb(this);
  final m b;
  private final Paint f;
  private final RectF g;

  public l(Context context) {
    this(context, false);
  }

  public l(Context context, boolean transparent) {
    super(context);
    b = new m(context, transparent);
    final DisplayMetrics metrics = getResources().getDisplayMetrics();

    final LayoutParams toggleParams = new LayoutParams((int) (36 * metrics.density), (int) (36 * metrics.density));
    toggleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    b.setLayoutParams(toggleParams);
    b.setChecked(true);

    f = new Paint();
    f.setStyle(Paint.Style.FILL);

    if (transparent) {
      f.setColor(Color.argb(128, 0, 0, 0));
    } else {
      f.setColor(Color.WHITE);
      // Alpha 204 of 255 gives 80 percent opacity.
      f.setAlpha(204);
    }

    g = new RectF();
    setBackgroundColor(Color.TRANSPARENT);

    addView(b);

    setGravity(Gravity.CENTER);
    final LayoutParams layoutParams = new LayoutParams((int) (72 * metrics.density), (int) (72 * metrics.density));
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    // The view sets its own 72 dp centred params because o's one-argument constructor sets none. A
    // parent that adds it without params keeps this size.
    setLayoutParams(layoutParams);
  }

  @Override
  protected final void a() {
    super.a();
    if (a != null) {
      a.k.a(c, d, e);
    }
    b.setOnTouchListener(new bc(this));
  }

  @Override
  protected final void b() {
    b.setOnTouchListener(null);
    if (a != null) {
      a.k.b(e, d, c);
    }
    super.b();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // At 72 dp and density 2 with no padding, size is 144 px and the radius 72 px, so the circle
    // fills the view.
    final int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    final int radius = size / 2;
    canvas.drawCircle(getPaddingLeft() + radius, getPaddingTop() + radius, radius, f);
    super.onDraw(canvas);
  }
}
