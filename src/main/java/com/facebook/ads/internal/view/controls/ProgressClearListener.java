/*
 * On each event, sets the progress bar back to zero and requests a redraw with postInvalidate,
 * which works from any thread. Both steps are skipped while no video view is attached.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.BaseEvent;

final class ProgressClearListener
  extends BaseEvent
{
  final ProgressBarView progressBarView;
  
  ProgressClearListener(ProgressBarView progressBarView)
  {
    this.progressBarView = progressBarView;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    if (this.progressBarView.videoView != null)
    {
      this.progressBarView.progress = 0.0F;
      this.progressBarView.postInvalidate();
    }
  }
}
