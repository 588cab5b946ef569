/*
 * Does the same ring update as AnimateProgressListener, but on progress events: each one passes
 * the video's duration and current position to the ring, unless the ring has no video view.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.ProgressListener;

final class AnimateProgressOnEvent
  extends ProgressListener
{
  final ProgressRing progressRing;
  
  AnimateProgressOnEvent(ProgressRing progressRing)
  {
    this.progressRing = progressRing;
  }
  
  @Override
  public final void onEvent(AdEvent event)
  {
    if (this.progressRing.videoView != null) {
      ProgressRing.updateProgress(this.progressRing, this.progressRing.videoView.getDuration(), this.progressRing.videoView.getCurrentPosition());
    }
  }
}
