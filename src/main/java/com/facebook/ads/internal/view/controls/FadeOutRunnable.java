/*
 * Posted two seconds after a touch fade-in ends. It fades the owner's view to alpha 0 over 500 ms,
 * and HideAfterFade then sets the view GONE.
 */
package com.facebook.ads.internal.view.controls;

final class FadeOutRunnable
  implements Runnable
{
  final ScheduleHideAfterFade scheduleHideAfterFade;
  
  FadeOutRunnable(ScheduleHideAfterFade scheduleHideAfterFade)
  {
    this.scheduleHideAfterFade = scheduleHideAfterFade;
  }
  
  @Override
  public final void run()
  {
    this.scheduleHideAfterFade.touchShowListener.owner.view.animate().alpha(0.0F).setDuration(500L).setListener(new HideAfterFade(this));
  }
}
