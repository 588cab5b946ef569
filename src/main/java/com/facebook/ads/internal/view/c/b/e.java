/*
 * Text label overlay drawn over a translucent black rectangle. The constructor builds a padded,
 * light-gray, 16sp TextView showing text and keeps the identifier, ad data and subtitle in package
 * fields. a() adds an aj click listener to the label after the base attach, and b() removes it
 * before the base detach. onDraw fills the whole view bounds with f before its children draw.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class e extends o {
  final com.facebook.ads.internal.h.i d;
  final String b;
  final String e;
  private final Paint f;
  private final RectF g;
  private final TextView c;

  public e(Context context, String identifier, com.facebook.ads.internal.h.i adData, String subtitle, String text) {
    super(context);

    this.b = identifier;
    this.d = adData;
    this.e = subtitle;
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    c = new TextView(getContext());
    c.setTextColor(Color.LTGRAY);
    c.setTextSize(16);
    // The padding is 6 dp horizontally and 4 dp vertically, converted with density. At density 2
    // that is 12 px and 8 px.
    c.setPadding((int) (6 * metrics.density), (int) (4 * metrics.density), (int) (6 * metrics.density), (int) (4 * metrics.density));
    f = new Paint();
    f.setStyle(Paint.Style.FILL);
    f.setColor(Color.BLACK);
    // Alpha 178 of 255 makes the fill about 70 percent opaque.
    f.setAlpha(178);
    g = new RectF();
    setBackgroundColor(Color.TRANSPARENT);
    c.setText(text);
    addView(c, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  @Override
  protected final void a() {
    super.a();
    c.setOnClickListener(new aj(this));
  }

  @Override
  protected final void b() {
    c.setOnClickListener(null);
    super.b();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    g.set(0, 0, getWidth(), getHeight());
    // With corner radii of 0 this draws a plain rectangle. The RectF g is a reused field, so no
    // new one is allocated per draw.
    canvas.drawRoundRect(g, 0, 0, f);
    super.onDraw(canvas);
  }
}
