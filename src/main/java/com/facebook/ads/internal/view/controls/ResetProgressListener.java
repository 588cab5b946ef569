/*
 * On each event, resets the skip button through SkipButtonView.reset, sets its progress counter to
 * zero and requests a redraw, in that order.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.BaseEvent;

final class ResetProgressListener
  extends BaseEvent
{
  final SkipButtonView skipButtonView;
  
  ResetProgressListener(SkipButtonView skipButtonView)
  {
    this.skipButtonView = skipButtonView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    SkipButtonView.reset(this.skipButtonView);
    this.skipButtonView.progress.set(0);
    this.skipButtonView.postInvalidate();
  }
}
