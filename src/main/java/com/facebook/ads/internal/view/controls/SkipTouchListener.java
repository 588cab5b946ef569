package com.facebook.ads.internal.view.controls;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.AdAction;

final class SkipTouchListener
  implements View.OnTouchListener
{
  final CircleToggleView circleToggleView;
  
  SkipTouchListener(CircleToggleView circleToggleView)
  {
    this.circleToggleView = circleToggleView;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (this.circleToggleView.adView == null) {
      return false;
    }
    // ACTION_DOWN is consumed so the matching ACTION_UP reaches this listener.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      return true;
    }
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      // The switch map is indexed by the state's ordinal. Four states perform a click, STARTED
      // enables audio, and the rest are not consumed.
      switch (PlaybackStateSwitchMap.CASES[this.circleToggleView.adView.getState().ordinal()])
      {
      case 1: 
      case 2: 
      case 3: 
      case 4: 
        this.circleToggleView.adView.performAction(AdAction.CLICK);
        break;
      case 5: 
        this.circleToggleView.adView.setAudioEnabled(true);
        break;
      default: 
        return false;
      }
      return true;
    }
    return false;
  }
}
