/*
 * Keeps the system UI hidden while shown: ActivityUtils.hideSystemUi runs on every resume and
 * every focus change, and a NoStatusBarVisibilityListener on the decor view receives visibility
 * changes.
 */
package com.taldanor.videokit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.taldanor.drawer.ActivityUtils;

public class NoStatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        // Attached once per creation; the hiding itself still happens in onResume and
        // onWindowFocusChanged.
        decorView.setOnSystemUiVisibilityChangeListener(new NoStatusBarVisibilityListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.hideSystemUi(this);
    }


    /**
     * Handle focus changed. Hides the system UI again.
     *
     * @param hasFocus True if we have focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityUtils.hideSystemUi(this);
    }
}
