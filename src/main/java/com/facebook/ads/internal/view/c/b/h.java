/*
 * Full-area touch overlay holding a small 25 dp m button, hidden at first. On attach it becomes
 * the touch listener for both itself and the button and registers four listeners with a.k. Detach
 * unregisters them in reverse order and clears both touch listeners. On ACTION_UP it checks the ad
 * view's j(). For states c, e or g it calls b(bi.b) and consumes the event. For state d it calls
 * a(true) but returns false.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class h extends o implements View.OnTouchListener {

  final m f;
  private final com.facebook.ads.internal.view.c.a.m b = new an(this);
  private final com.facebook.ads.internal.view.c.a.i c = new ao(this);
  private final com.facebook.ads.internal.view.c.a.k d = new ap(this);
  private final com.facebook.ads.internal.view.c.a.c e = new aq(this);

  public h(Context context) {
    this(context, null);
  }

  public h(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public h(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    final DisplayMetrics metrics = getResources().getDisplayMetrics();
    f = new m(context);
    // Checked, so m draws its triangle rather than the two bars.
    f.setChecked(true);
    final LayoutParams layoutParams = new LayoutParams((int) (25 * metrics.density), (int) (25 * metrics.density));
    setVisibility(View.GONE);
    addView(f, layoutParams);
    setClickable(true);
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  @Override
  protected final void a() {
    super.a();
    f.setOnTouchListener(this);
    this.setOnTouchListener(this);

    if (a != null) {
      a.k.a(b, e, c, d);
    }
  }

  @Override
  protected final void b() {
    if (a != null) {
      a.k.b(d, c, e, b);
    }
    this.setOnTouchListener(null);
    f.setOnTouchListener(null);
    super.b();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Down and move events return false. Because the overlay is clickable, its own onTouchEvent
    // still takes the down event, so the up event reaches this listener.
    if (event.getAction() != MotionEvent.ACTION_UP) {
      return false;
    }
    // The field is read once, so the null check and the calls below use the same reference.
    final com.facebook.ads.internal.view.u theAdView = a;
    if (theAdView == null) {
      return false;
    }

    if (theAdView.j() == com.facebook.ads.internal.view.c.c.j.c ||
        theAdView.j() == com.facebook.ads.internal.view.c.c.j.e ||
        theAdView.j() == com.facebook.ads.internal.view.c.c.j.g) {
      theAdView.b(com.facebook.ads.bi.b);
      return true;
    } else if (theAdView.j() == com.facebook.ads.internal.view.c.c.j.d) {
      // This path still returns false, leaving the event to the view's normal touch handling.
      theAdView.a(true);
    }
    return false;
  }
}
