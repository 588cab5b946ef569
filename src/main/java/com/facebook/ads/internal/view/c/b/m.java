/*
 * Transparent button that draws its own icon scaled to the canvas. When checked it fills a play
 * triangle; otherwise it draws two pause bars. Both use the Paint be, built from the highlighted
 * flag. setChecked stores the state and invalidates, so the next draw switches icons.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.view.View;
import android.widget.Button;

public class m extends Button {
  private final Path a = new Path();
  private final Path b = new Path();
  private final Path d = new Path();
  private final Paint c;
  /**
   * True draws the triangle and false the two bars. It starts false.
   */
  private boolean e = false;

  public m(Context context) {
    this(context, false);
  }

  public m(Context context, boolean highlighted) {
    super(context);
    c = new be(this, highlighted);
    setClickable(true);
    setBackgroundColor(Color.TRANSPARENT);
  }


  @Override
  protected void onDraw(Canvas canvas) {
    // Older hardware-accelerated canvases are drawn in software instead.
    if (canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    // Shapes are laid out on a 0 to 100 grid scaled by the larger canvas side. For example, a 72
    // px canvas gives scale 0.72, so the triangle tip at 90 lands at 64.8 px.
    final float scale = Math.max(canvas.getWidth(), canvas.getHeight()) / 100f;
    final Path path;
    if (e) {
      // rewind clears the path but keeps its storage, so the field paths are reused on every draw.
      d.rewind();
      d.moveTo(26.5f * scale, 15.5f * scale);
      d.lineTo(26.5f * scale, 84.5f * scale);
      d.lineTo(90.f * scale, 50.f * scale);
      d.lineTo(26.5f * scale, 15.5f * scale);
      d.close();
      path = d;
    } else {
      a.rewind();
      a.moveTo(29.f * scale, 21.f * scale);
      a.lineTo(29.f * scale, 79.f * scale);
      a.lineTo(45.f * scale, 79.f * scale);
      a.lineTo(45.f * scale, 21.f * scale);
      a.lineTo(29.f * scale, 21.f * scale);
      a.close();

      b.rewind();
      b.moveTo(55.f * scale, 21.f * scale);
      b.lineTo(55.f * scale, 79.f * scale);
      b.lineTo(71.f * scale, 79.f * scale);
      b.lineTo(71.f * scale, 21.f * scale);
      b.lineTo(55.f * scale, 21.f * scale);
      b.close();

      // The first bar is drawn here and the second by the shared drawPath below, so both states
      // end in the same single call.
      canvas.drawPath(a, c);
      path = b;
    }
    canvas.drawPath(path, c);
    super.onDraw(canvas);
  }

  public void setChecked(boolean checked) {
    this.e = checked;
    // invalidate is what schedules onDraw with the new shape; refreshDrawableState updates any
    // state-dependent drawables.
    refreshDrawableState();
    invalidate();
  }
}
