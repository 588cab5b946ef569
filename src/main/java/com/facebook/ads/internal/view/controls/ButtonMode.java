/*
 * Two modes for a control button: close or skip.
 */
package com.facebook.ads.internal.view.controls;

public enum ButtonMode
{
  CLOSE_BUTTON_MODE,  SKIP_BUTTON_MODE;
}
