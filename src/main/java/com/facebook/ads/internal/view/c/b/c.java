/*
 * Shows a remaining-time countdown in a single TextView child. The time is formatted as mm:ss and,
 * when the template c is non-empty, placed into it. Listener d is registered with the attached ad
 * view's k in a() and removed in b(), before the base detach.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class c extends o {
  final String c;
  final TextView b;
  private final com.facebook.ads.internal.h.w d = new y(this);

  public c(Context context, String template) {
    super(context);

    b = new TextView(context);
    c = template;

    addView(b);
  }

  // Formats the remaining time as mm:ss, placed into the template when one is set.
  static String formatRemainingTime(c view, long remainingMillis) {
    // Zero or negative time always yields "00:00", and the template is not used at all.
    if (remainingMillis <= 0L) {
      return "00:00";
    }
    long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
    // Seconds come only from the remainder within the current minute. For example, 125000 ms gives
    // 2 minutes and 5000 ms, so "02:05". Minutes are not capped, so 3600000 ms gives "60:00".
    long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis % 60000L);
    if (view.c.isEmpty()) {
      return String.format("%02d:%02d", minutes, seconds);
    }
    // Every occurrence of the placeholder is replaced. A template without the placeholder comes
    // back unchanged, with no time in it.
    return view.c.replace("{{REMAINING_TIME}}", String.format("%02d:%02d", minutes, seconds));
  }

  @Override
  protected final void a() {
    super.a();
    if (a != null) {
      a.k.a(d);
    }
  }

  @Override
  protected final void b() {
    if (a != null) {
      a.k.b(d);
    }
    super.b();
  }

  public void setCountdownTextColor(int countdownTextColor) {
    b.setTextColor(countdownTextColor);
  }
}
