/*
 * Wraps an AdChoicesPanel with a fixed label in an overlay, passing the click URL, info URL and
 * corner radii straight through to it.
 */
package com.facebook.ads.internal.view.controls;

import android.content.Context;

public class AdChoicesView
  extends OverlayView
{
  private final AdChoicesPanel panel;
  
  public AdChoicesView(Context context, String clickUrl, String infoUrl, float[] cornerRadii)
  {
    super(context);
    this.panel = new AdChoicesPanel(context, "AdChoices", clickUrl, cornerRadii, infoUrl);
    addView(this.panel);
  }
}
