/*
 * Overlay that turns off the ad's audio when audio focus is lost. It holds three event listeners,
 * registers them on the ad view's bus in onAttach and unregisters them in onDetach, both only when
 * an ad view is present. onDetachedFromWindow also abandons audio focus for whichever listener
 * listenerRef holds.
 */
package com.facebook.ads.internal.view.controls;

import android.content.Context;
import android.media.AudioManager;

import com.facebook.ads.internal.view.controls.events.BaseEvent;
import com.facebook.ads.internal.view.controls.events.ProgressListener;
import com.facebook.ads.internal.view.controls.events.TimeListener;

import java.lang.ref.WeakReference;

public class AudioFocusOverlay
  extends OverlayView
  implements AudioManager.OnAudioFocusChangeListener
{
  /**
   * The focus listener to abandon on detach. While this is null, abandonAudioFocus is passed null.
   */
  WeakReference listenerRef = null;
  private final BaseEvent showEventListener = new ShowEventListener(this);
  private final TimeListener progressListener = new AudioFocusTimeListener(this);
  private final ProgressListener hideListener = new HideListener(this);
  
  public AudioFocusOverlay(Context context)
  {
    super(context);
  }
  
  @Override
  protected final void onAttach()
  {
    super.onAttach();
    if (this.adView != null) {
      this.adView.eventBus.register(this.hideListener, this.showEventListener, this.progressListener);
    }
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    AudioManager audioManager = (AudioManager)getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    audioManager.abandonAudioFocus(this.listenerRef == null ? null : (AudioManager.OnAudioFocusChangeListener)this.listenerRef.get());
    super.onDetachedFromWindow();
  }
  
  @Override
  protected final void onDetach()
  {
    if (this.adView != null) {
      this.adView.eventBus.unregister(this.progressListener, this.showEventListener, this.hideListener);
    }
    super.onDetach();
  }
  
  @Override
  public void onAudioFocusChange(int focusChange)
  {
    // Focus loss codes are negative and focus gain codes are positive, so any loss, transient or
    // not, disables audio, while a gain leaves the audio setting unchanged.
    if ((this.adView != null) && (focusChange <= 0)) {
      this.adView.setAudioEnabled(false);
    }
  }
}
