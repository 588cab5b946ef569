/*
 * On each play-state event, passes the video's duration and current position to the progress ring.
 * It does nothing while the ring has no video view.
 */
package com.facebook.ads.internal.view.controls;

import com.facebook.ads.internal.eventbus.AdEvent;
import com.facebook.ads.internal.view.controls.events.PlayStateListener;

final class AnimateProgressListener
  extends PlayStateListener
{
  final ProgressRing progressRing;
  
  AnimateProgressListener(ProgressRing progressRing)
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
