/*
 * On click, switches the video between silent and full volume and updates the sound icon to match.
 * It does nothing without a video view.
 */
package com.facebook.ads.internal.view.controls;

import android.view.View;

import com.facebook.ads.internal.view.AdVideoView;

final class VolumeToggleListener
  implements View.OnClickListener
{
  final SoundToggleView soundToggleView;
  
  VolumeToggleListener(SoundToggleView soundToggleView)
  {
    this.soundToggleView = soundToggleView;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.soundToggleView.videoView == null) {
      return;
    }
    float volume = this.soundToggleView.videoView.getVolume();
    float newVolume = 0.0F;
    AdVideoView videoView;
    // Only an exact 0 counts as muted. Any other level, such as 0.4, counts as on and is set to 0.
    if (volume == 0.0F)
    {
      this.soundToggleView.showSoundOn();
      videoView = this.soundToggleView.videoView;
      newVolume = 1.0F;
    }
    else
    {
      SoundToggleView.showSoundOff(this.soundToggleView);
      videoView = this.soundToggleView.videoView;
    }
    videoView.setVolume(newVolume);
  }
}
