/*
 * Shows the settings screen from the preferences XML resource and handles two entries that open
 * email instead of storing a value. Every other preference falls through to the base class.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.media.StringResources;
import com.media.common.event.FeedbackUtil;
import com.media.common.exp.MediaFailException;
import com.media.common.util.CrashReporter;
import com.taldanor.R;

import java.util.Locale;

public final class SettingsFragment extends PreferenceFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Feedback goes through FeedbackUtil with a fixed recipient; returning true marks the
        // click handled.
        if (preference.getKey().equals("pref.feedback")) {
            FeedbackUtil.sendFeedbackEmail(getActivity(), "AndroSound", "feedback@mail.example", "AndroSound");
            return true;
        } else if (preference.getKey().equals("pref.localization")) {
            // Localization help opens a mail app directly. SENDTO with a bare mailto: URI narrows
            // the choice to email apps, and the subject appends the device locale's display name,
            // for example "<localization text> : English (United States)".
            Activity activity = getActivity();
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(StringResources.LOCALIZATION) + " : " + Locale.getDefault().getDisplayName());
            emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(StringResources.LOCALIZATION_HELP_EMAIL_CONTENT));
            // With no matching app, startActivity would throw, so the user sees a toast instead
            // and the failure goes to crash reporting.
            if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(emailIntent);
            } else {
                Toast.makeText(activity, "No client support this content", Toast.LENGTH_SHORT).show();
                CrashReporter.logException(new MediaFailException("FeedbackUtil.startTranslateEmail"));
            }
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
