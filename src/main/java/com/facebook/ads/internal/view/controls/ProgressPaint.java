package com.facebook.ads.internal.view.controls;

import android.graphics.Color;
import android.graphics.Paint;

final class ProgressPaint
  extends Paint
{
  final PlayPauseButton button;
  final boolean highlighted;
  
  ProgressPaint(PlayPauseButton button, boolean highlighted)
  {
    this.button = button;
    this.highlighted = highlighted;
    setStyle(Paint.Style.FILL_AND_STROKE);
    setStrokeCap(Paint.Cap.ROUND);
    setStrokeWidth(3.0F);
    setAntiAlias(true);
    // Opaque white when highlighted. Otherwise the paint uses a grey ARGB color.
    setColor(this.highlighted ? Color.WHITE : -10066330);
  }
}
