/*
 * Base for listeners whose event type is fixed as ShowEvent. The final getEventType stops
 * subclasses from changing it.
 */
package com.facebook.ads.internal.view.controls.events;

import com.facebook.ads.internal.eventbus.AdEventListener;

public abstract class BaseEvent
  extends AdEventListener
{
  @Override
  public final Class getEventType()
  {
    return ShowEvent.class;
  }
}
