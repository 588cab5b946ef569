/*
 * Base for overlay layouts tied to an ad view. The final bf methods store the ad view in a before
 * calling the a() hook, so subclasses can already use it. They call the b() hook before clearing
 * a, so subclasses can still unregister from it.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class o extends RelativeLayout implements bf {
  /**
   * Null outside the attach-to-detach span, so subclasses check it before every use.
   */
  @Nullable
  com.facebook.ads.internal.view.u a;

  public o(Context context) {
    super(context);
  }

  public o(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Only this constructor fills the parent; the one-argument constructor leaves layout params to
    // the caller.
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  // Called after the view has been attached to an ad view.
  protected void a() {}

  @Override
  public final void a(com.facebook.ads.internal.view.u adView) {
    this.a = adView;
    a();
  }

  // Called before the view is detached from its ad view.
  protected void b() {}

  @Override
  public final void b(com.facebook.ads.internal.view.u adView) {
    b();
    this.a = null;
  }
}
