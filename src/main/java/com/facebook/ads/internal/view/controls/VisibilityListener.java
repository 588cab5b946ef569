/*
 * A pair of callbacks told when the given video view is hidden or shown.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.view.AdVideoView;

public abstract interface VisibilityListener
{
  public abstract void onHide(AdVideoView videoView);
  
  public abstract void onShow(AdVideoView videoView);
}
