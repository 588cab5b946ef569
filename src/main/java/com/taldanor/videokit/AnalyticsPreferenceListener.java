/*
 * Keeps an analytics flag in step with the user's preference: each change to the key
 * "pref.analytics" is copied into field c of the instance that a_2.a returns for the application
 * context.
 */
package com.taldanor.videokit;

import android.content.SharedPreferences;

import com.google.android.gms.analytics.a_2;

final class AnalyticsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final AppPreferencesActivity activity;

    AnalyticsPreferenceListener(AppPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Other keys are ignored; an absent value reads as false, and d_3.c().b() runs only when
        // the value is true.
        if (key.equals("pref.analytics")) {
            a_2 analytics = a_2.a(activity.getApplicationContext());
            analytics.c = prefs.getBoolean(key, false);
            if (analytics.c) {
                analytics.d_3.c().b();
            }
        }
    }
}
