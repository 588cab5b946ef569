/*
 * Handles touches on the owner a$a. On ACTION_DOWN, when g is set and the string b is non-empty,
 * it parses b as a Uri and passes it to aq.a together with c. When g is not set, it calls
 * a$a.expand instead. The down event is consumed in every case, and all other actions return
 * false.
 */
package com.facebook.ads.internal.view.c.b;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

final class d implements View.OnTouchListener {
  final a$a a;

  d(a$a owner) {
    this.a = owner;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (a.g) {
        // A null or empty b does nothing, yet the touch is still consumed.
        if (!TextUtils.isEmpty(a.b)) {
          new com.facebook.ads.internal.k.x();
          com.facebook.ads.internal.k.aq.a(a.getContext(), Uri.parse(a.b), a.c);
        }
      } else {
        a$a.expand(a);
      }
      return true;
    }
    return false;
  }
}
