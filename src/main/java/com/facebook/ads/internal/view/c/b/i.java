/*
 * Labeled countdown control: an at child shows the prefix, a space and the duration, for example
 * "Skip in" and 5 give "Skip in 5". a() registers g with a.k and sets an as click listener on the
 * label. b() removes both when an ad view is present. The AtomicBoolean f starts false.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class i extends o {
  final int c;
  final at b;
  final String d;
  final String e;
  final AtomicBoolean f;
  private final com.facebook.ads.internal.h.w g = new ar(this);

  public i(Context context, int duration, String prefix, String suffix) {
    super(context);

    this.c = duration;
    this.d = prefix;
    this.e = suffix;
    f = new AtomicBoolean(false);

    b = new at(context);
    // The space is always inserted, so an empty prefix gives a leading space.
    b.setText(this.d + " " + duration);

    addView(b, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  @Override
  public final void a() {
    super.a();

    if (a != null) {
      a.k.a(g);
    }

    b.setOnClickListener(new as(this));
  }

  @Override
  public final void b() {
    if (a != null) {
      b.setOnClickListener(null);
      a.k.b(g);
    }
    super.b();
  }
}
