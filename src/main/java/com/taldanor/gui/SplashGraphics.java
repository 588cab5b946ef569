/*
 * A focusable view that paints a Bitmap, assigned from outside through its package-visible field,
 * at its top-left corner without scaling. Both constructors look up the default display and make
 * the view focusable, including in touch mode.
 */
package com.taldanor.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * View that draws the splash bitmap.
 */
public class SplashGraphics  extends View {



    Display display;
    Bitmap bitmap;

    int delay = 10;
    public SplashGraphics(Context context) {
        super(context);
        WindowManager wm =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        initFocus();
    }



    public SplashGraphics(Context context, AttributeSet set)
    {
        super(context, set);
        WindowManager wm =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        initFocus();
    }

    private void initFocus()
    {
        // Focusable in touch mode, so the view can take focus even after touch input.
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // bitmap must be assigned before the first draw. It is drawn at its own pixel size from
        // the origin, with no Paint.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
    }

}
