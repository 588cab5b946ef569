/*
 * Builds a small rounded, partly transparent black badge with an icon at its left and a
 * single-line label that starts at zero width. The constructor lays out both children and sets a
 * touch listener that is handed the panel itself. expand measures the label text, sets the
 * expanded flag and animates the panel wider by that amount, and clearExpanded resets the flag.
 */
package com.facebook.ads.internal.view.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.icon.AdIconType;
import com.facebook.ads.internal.icon.IconProvider;

public class AdChoicesPanel
  extends RelativeLayout
{
  final String clickUrl;
  /**
   * Set true when expand starts, and set back to false only by clearExpanded in this class.
   */
  boolean expanded = false;
  private ImageView icon;
  final String infoUrl;
  TextView label;
  final DisplayMetrics metrics;
  final String text;
  
  public AdChoicesPanel(Context context, String text, String clickUrl, float[] cornerRadii, String infoUrl)
  {
    super(context);
    this.text = text;
    this.clickUrl = clickUrl;
    this.infoUrl = infoUrl;
    this.metrics = context.getResources().getDisplayMetrics();
    GradientDrawable drawable = new GradientDrawable();
    // Alpha 178 of 255 makes the black about 70% opaque.
    drawable.setColor(Color.BLACK);
    drawable.setAlpha(178);
    // Each of the four dp radii is scaled to pixels and written twice, because GradientDrawable
    // takes an x and a y radius per corner, in the order top-left, top-right, bottom-right,
    // bottom-left.
    drawable.setCornerRadii(new float[] { cornerRadii[0] * this.metrics.density, cornerRadii[0] * this.metrics.density, cornerRadii[1] * this.metrics.density, cornerRadii[1] * this.metrics.density, cornerRadii[2] * this.metrics.density, cornerRadii[2] * this.metrics.density, cornerRadii[3] * this.metrics.density, cornerRadii[3] * this.metrics.density });
    // setBackground exists only from API 16, so older releases need setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      setBackground(drawable);
    } else {
      setBackgroundDrawable(drawable);
    }
    setOnTouchListener(new AdClickListener(this));
    this.icon = new ImageView(getContext());
    this.icon.setImageBitmap(IconProvider.getBitmap(AdIconType.IC_AD_CHOICES));
    addView(this.icon);
    // The icon is 16 dp square, which is 32 px at density 2.0.
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Math.round(16.0F * this.metrics.density), Math.round(16.0F * this.metrics.density));
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    iconParams.setMargins(Math.round(4.0F * this.metrics.density), Math.round(2.0F * this.metrics.density), Math.round(2.0F * this.metrics.density), Math.round(2.0F * this.metrics.density));
    this.icon.setLayoutParams(iconParams);
    this.label = new TextView(getContext());
    addView(this.label);
    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Zero width hides the text while the panel is collapsed. The height stays WRAP_CONTENT.
    labelParams.width = 0;
    // The 20 dp left margin puts the text just past the icon: its 4 dp left margin plus its 16 dp
    // width.
    labelParams.leftMargin = ((int)(20.0F * this.metrics.density));
    labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    this.label.setLayoutParams(labelParams);
    this.label.setSingleLine();
    this.label.setText(text);
    this.label.setTextSize(10.0F);
    this.label.setTextColor(-4341303);
    // The 20 dp minimum width is the icon's left margin plus its width, so the collapsed panel has
    // room for the icon alone.
    setMinimumWidth(Math.round(20.0F * this.metrics.density));
    setMinimumHeight(Math.round(18.0F * this.metrics.density));
  }
  
  // Animates the panel wider by the measured width of its text.
  static void expand(AdChoicesPanel panel)
  {
    Paint paint = new Paint();
    paint.setTextSize(panel.label.getTextSize());
    // Adds 4 dp of padding to the measured text. For example, 60 px of text at density 2.0 gives
    // 68.
    int textWidth = Math.round(paint.measureText(panel.text) + 4.0F * panel.metrics.density);
    int width = panel.getWidth();
    // The target width adds the text width to the current width, so a 40 px panel with 68 px of
    // text grows to 108 px.
    int expandedWidth = textWidth + width;
    panel.expanded = true;
    Animation animation = new ExpandAnimation(panel, width, expandedWidth);
    animation.setAnimationListener(new ExpandAnimationListener(panel, expandedWidth, width));
    animation.setDuration(300L);
    // fillAfter keeps the final animated state once the 300 ms run ends.
    animation.setFillAfter(true);
    panel.startAnimation(animation);
  }
  
  /**
   * Clears the flag and returns false on every call.
   */
  static boolean clearExpanded(AdChoicesPanel panel)
  {
    panel.expanded = false;
    return false;
  }
}
