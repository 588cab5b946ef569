/*
 * Handles a click on a text overlay by announcing an AdClickEvent with the overlay's identifier
 * parsed as a URI on the ad view's event bus, then building an action handler for that URI and
 * running it when one is returned.
 */
package com.facebook.ads.internal.view.controls;

import android.net.Uri;
import android.view.View;

import com.facebook.ads.internal.action.AdActionHandler;
import com.facebook.ads.internal.action.AdActionHandlerFactory;
import com.facebook.ads.internal.view.controls.events.AdClickEvent;

import java.util.HashMap;

final class AdChoicesClickListener
  implements View.OnClickListener
{
  final TextOverlayView overlay;
  
  AdChoicesClickListener(TextOverlayView overlay)
  {
    this.overlay = overlay;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Without an ad view there is no event bus, so the click is dropped.
    if (this.overlay.adView == null) {
      return;
    }
    Uri uri = Uri.parse(this.overlay.identifier);
    this.overlay.adView.eventBus.dispatch(new AdClickEvent(uri));
    AdActionHandler actionHandler = AdActionHandlerFactory.create(this.overlay.getContext(), this.overlay.adData, this.overlay.subtitle, uri, new HashMap());
    if (actionHandler != null) {
      actionHandler.execute();
    }
  }
}
