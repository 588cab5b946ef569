/*
 * Drives a countdown label on CountdownEvent. While clicked is false, it writes the prefix and the
 * seconds left. At zero it writes the suffix and sets clicked, so later events change nothing.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.eventbus.AdEventListener;
import com.facebook.ads.internal.view.controls.events.CountdownEvent;

final class CountdownListener
  extends AdEventListener
{
  final TimerLabelView timerLabelView;
  
  CountdownListener(TimerLabelView timerLabelView)
  {
    this.timerLabelView = timerLabelView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    if (!this.timerLabelView.clicked.get() && this.timerLabelView.adView != null)
    {
      // The position in ms is cut to whole seconds. A duration of 5 at position 2500 ms gives 5 -
      // 2 = 3.
      int remaining = this.timerLabelView.duration - this.timerLabelView.adView.getCurrentPosition() / 1000;
      if (remaining > 0) {
        this.timerLabelView.label.setText(this.timerLabelView.prefix + " " + remaining);
        return;
      }
      this.timerLabelView.label.setText(this.timerLabelView.suffix);
      this.timerLabelView.clicked.set(true);
    }
  }
  
  @Override
  public final Class getEventType()
  {
    return CountdownEvent.class;
  }
}
