/*
 * Draws a ring of fixed stroke width centred in the largest square that fits inside the padding: a
 * light grey full circle first, then a blue arc over it whose sweep is the progress in degrees,
 * then the text centred on top. Each setter clamps or defaults its value and invalidates the view,
 * so the next onDraw picks the change up.
 */
package com.media.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a ring filled clockwise from the top by the progress in degrees
 * (0 to 360), with a text such as "42%" in its middle.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int progress = 0;
    private String text = "";

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths and text size are dp values scaled by density; e.g. 8 dp at density 2 is
        // 16 px.
        rimPaint.setStrokeWidth(8 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8 * density);
        barPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param degrees the filled part of the ring, 0 to 360
     */
    public void setProgress(int degrees) {
        // Clamped, so 400 draws a full ring and -5 draws an empty one.
        progress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    public void setText(String text) {
        // A null text is stored as empty so that drawText never gets null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole stroke inside the square, since a stroke is
        // centred on its path.
        float inset = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square along the longer side; e.g. a 200 by 100 view without padding gives
        // size 100, left 50 and top 0, and with a 16 px stroke the bounds are 58, 8, 142, 92.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starting at -90 degrees puts the arc's origin at 12 o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit vertically centred.
        float textY = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), textY, textPaint);
    }
}
