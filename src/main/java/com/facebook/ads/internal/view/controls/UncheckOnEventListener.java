/*
 * Unchecks the check toggle view's toggle on each progress event, which undoes
 * CheckOnEventListener and CheckOnShowListener.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.ProgressListener;

final class UncheckOnEventListener
  extends ProgressListener
{
  final CheckToggleView checkToggleView;
  
  UncheckOnEventListener(CheckToggleView checkToggleView)
  {
    this.checkToggleView = checkToggleView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    this.checkToggleView.toggle.setChecked(false);
  }
}
