/*
 * Draws a text view over a filled rounded rectangle with a thin inset outline. Both shapes are
 * painted before the text, so the text sits on top. The colors, the padding and the 18 sp text
 * size are fixed in the constructor, and one RectF is reused on every draw.
 */
package com.facebook.ads.internal.view.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.TextView;

final class RoundedTextView
  extends TextView
{
  private final Paint fillPaint;
  private final RectF rect;
  private final Paint strokePaint;
  
  public RoundedTextView(Context context)
  {
    super(context);
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    setBackgroundColor(Color.TRANSPARENT);
    setTextColor(Color.LTGRAY);
    // The padding is 9 dp on the sides and 5 dp at the top and bottom, which is 18 px and 10 px at
    // density 2.0.
    setPadding((int)(9.0F * displayMetrics.density), (int)(5.0F * displayMetrics.density), (int)(9.0F * displayMetrics.density), (int)(5.0F * displayMetrics.density));
    setTextSize(18.0F);
    this.strokePaint = new Paint();
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setColor(-10066330);
    this.strokePaint.setStrokeWidth(1.0F);
    this.strokePaint.setAntiAlias(true);
    this.fillPaint = new Paint();
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.fillPaint.setColor(-1895825408);
    this.rect = new RectF();
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    // Empty text draws nothing at all, not even the text view's own drawing.
    if (getText().length() == 0) {
      return;
    }
    int width = getWidth();
    int height = getHeight();
    this.rect.set(0.0F, 0.0F, width, height);
    canvas.drawRoundRect(this.rect, 6.0F, 6.0F, this.fillPaint);
    // The outline is inset 2 px on each side, so on a 100 by 40 view it spans 2 to 98 across and 2
    // to 38 down.
    this.rect.set(2.0F, 2.0F, width - 2, height - 2);
    canvas.drawRoundRect(this.rect, 6.0F, 6.0F, this.strokePaint);
    // super.onDraw comes last so the text is painted over the rectangle.
    super.onDraw(canvas);
  }
}
