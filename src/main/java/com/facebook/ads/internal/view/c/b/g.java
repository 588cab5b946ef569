/*
 * Image overlay that follows the ad view's bounds. On attach it registers c and d with a.k and
 * listens for layout changes of the ad view. Each change copies the ad view's size and position
 * into this view's params and margins and resizes the ImageView b. setImage hides the overlay for
 * a null URL; otherwise it shows the overlay and loads the URL into b through k.bf. Detach removes
 * everything in reverse order.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class g extends o implements View.OnLayoutChangeListener {
  private final com.facebook.ads.internal.h.w c = new al(this);
  private final com.facebook.ads.internal.h.w d = new am(this);
  private final ImageView b;

  public g(Context context) {
    super(context);

    b = new ImageView(context);
    b.setScaleType(ImageView.ScaleType.FIT_CENTER);
    b.setBackgroundColor(Color.BLACK);
  }

  @Override
  protected final void a() {
    super.a();
    if (a != null) {
      a.k.a(c, d);
      a.addOnLayoutChangeListener(this);
    }
  }

  @Override
  protected final void b() {
    if (a != null) {
      a.removeOnLayoutChangeListener(this);
      a.k.b(d, c);
    }
    super.b();
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // The cast requires this view to sit in a RelativeLayout; other parameter types throw
    // ClassCastException.
    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

    // These are the ad view's new bounds. For example, left 0, top 100, right 720, bottom 505
    // gives 720 by 405 at top margin 100.
    final int height = bottom - top;
    final int width = right - left;

    // Returning on unchanged bounds skips setLayoutParams, which would request another layout
    // pass.
    if (layoutParams.height == height && layoutParams.width == width && layoutParams.topMargin == top && layoutParams.leftMargin == left) {
      return;
    }

    final RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(width, height);
    newLayoutParams.topMargin = top;
    newLayoutParams.leftMargin = left;

    b.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

    // b is added only on the first layout change that differs, so it has no parent until real
    // bounds are known. Later changes only resize it.
    if (b.getParent() == null) {
      addView(b);
    }

    setLayoutParams(newLayoutParams);
  }

  public void setImage(@Nullable String url) {
    if (url == null) {
      setVisibility(View.GONE);
    } else {
      setVisibility(View.VISIBLE);
      final com.facebook.ads.internal.k.bf imageLoader = new com.facebook.ads.internal.k.bf(b);
      imageLoader.a(url);
    }
  }
}
