/*
 * Shows the settings screen by putting a SettingsFragment in the content view. It also keeps two
 * listeners on the default shared preferences: the video list manager and an analytics listener.
 * Both are registered in onStart and removed in onDestroy.
 */
package com.taldanor.videokit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.a.util.VideoActions;
import com.media.common.util.Logger;
import com.media.video.list.VideoListManager;
import com.taldanor.R;

public class AppPreferencesActivity extends AppCompatActivity
{
    private SharedPreferences sharedPreferences;
    // Held here: the preferences keep their listeners only weakly.
    private final AnalyticsPreferenceListener analyticsListener = new AnalyticsPreferenceListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.info("AppPreferencesActivity.onCreate");
        super.onCreate(savedInstanceState);
        VideoActions.styleActionBar(this, R.string.OPTIONS);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Using replace keeps a single settings fragment in the content view when the activity is
        // recreated.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    protected void onDestroy()
    {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(VideoListManager.getInstance());
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(analyticsListener);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        sharedPreferences.registerOnSharedPreferenceChangeListener(VideoListManager.getInstance());
        sharedPreferences.registerOnSharedPreferenceChangeListener(analyticsListener);
        super.onStart();
    }

    /**
     * Home closes the screen; other items go to the base handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
}
