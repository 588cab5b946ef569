/*
 * Reads the start state right after Robolectric creates the manifest's application: its context,
 * the ffmpeg manager shared with MediaLibrary, the runner activity FFMPEGService uses and the
 * non-premium status. It then builds HomeActivity and checks the font of both name texts, the
 * hidden action bar title, the toolbar's navigation icon and the drawer layout.
 */
package com.taldanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.media.common.MediaLibrary;
import com.media.common.ffmpeg.FFMPEGService;
import com.taldanor.videokit.AndrovidRunnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The application's start, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AndroSoundApplicationTest {

    @Test
    public void theStartSetsUpTheFfmpegClientAndBillingAndHomeShows() {
        // No setup call comes first, so everything asserted here was done while the application
        // started.
        assertSame(RuntimeEnvironment.getApplication(), AndroSoundApplication.getAppContext());
        assertNotNull(MediaLibrary.getFfmpeg());
        assertSame(AndroSoundApplication.getFfmpegManager(), MediaLibrary.getFfmpeg());
        assertSame(AndroSoundApplication.getAppContext(), MediaLibrary.getContext());
        assertEquals(AndrovidRunnerActivity.class, FFMPEGService.runnerActivityClass);
        assertFalse(AndroSoundApplication.getMediaManager().isPremium());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int id : new int[] {R.id.appname_text_andro, R.id.appname_text_sound}) {
            TextView title = home.findViewById(id);
            assertEquals("fonts/Audiowide-Regular.ttf",
                    shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        }
        assertNotNull(home.getSupportActionBar());
        // The title-display flag must be cleared from the action bar's options.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        Toolbar toolbar = home.findViewById(R.id.my_toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout));
    }
}
