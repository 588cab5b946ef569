package com.taldanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.internal.ads.aoo;
import com.google.android.gms.internal.ads.aou;
import com.google.android.gms.internal.ads.ara;
import com.media.common.MediaLibrary;
import com.media.common.ffmpeg.FFMPEGService;
import com.taldanor.videokit.AndrovidRunnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;


/** Job 1: the application's start, then the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroSoundApplicationTest.FailingAds.class,
        instrumentedPackages = "com.google.android.gms.internal.ads")
public class AndroSoundApplicationTest {

    /** The ads SDK failing while it sets up. */
    @Implements(aoo.class)
    public static class FailingAds {
        @Implementation
        protected static Object a(Context context, boolean remote, aou call) {
            throw new IllegalStateException("ads failed");
        }
    }

    @Test
    public void aFailingAdsStepLeavesTheRestOfTheStartInPlaceAndHomeShows() {
        assertNull(ara.a().b);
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
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        Toolbar toolbar = home.findViewById(R.id.my_toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout));
    }
}
