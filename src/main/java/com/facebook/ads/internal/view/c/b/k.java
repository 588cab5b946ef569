/*
 * Centred 40 dp white indeterminate spinner filling its parent. It becomes visible and registers
 * ay with a.k on attach, then unregisters ay and hides itself on detach.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class k extends o {
  private final com.facebook.ads.internal.h.w b = new ay(this);

  public k(Context context) {
    this(context, null);
  }

  public k(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public k(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // 40 dp in pixels, for example 120 px at density 3, used for both width and height.
    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

    final ProgressBar progressBar = new ProgressBar(getContext());
    progressBar.setIndeterminate(true);
    // SRC_IN paints the spinner drawable white while keeping its own alpha shape.
    progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    final LayoutParams layoutParams = new LayoutParams(size, size);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(progressBar, layoutParams);
  }

  @Override
  protected final void a() {
    super.a();
    // Visibility changes only here and in b(), so before the first attach the view keeps the
    // default visible state.
    setVisibility(View.VISIBLE);
    if (a != null) {
      a.k.a(b);
    }
  }

  @Override
  protected final void b() {
    if (a != null) {
      a.k.b(b);
    }
    setVisibility(View.GONE);
    super.b();
  }
}
