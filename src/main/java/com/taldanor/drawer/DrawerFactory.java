/*
 * Builds each screen's drawer with the library's DrawerBuilder, attached to that screen's activity
 * and toolbar. Display order differs from identifier order: the three tone lists come before voice
 * clips and settings. The selected id goes both to withSelectedItem and to
 * DrawerItemClickListener, which uses it to ignore taps on the current screen's entry.
 */
package com.taldanor.drawer;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.taldanor.R;

/**
 * Builds the navigation drawer of the app's screens. Each entry's identifier names a screen:
 * 1 home, 2 all tracks, 3 albums, 4 artists, 5 voice clips, 6 settings, 7 ringtones,
 * 8 notification tones, 9 alarm tones. The calling screen passes its own identifier, whose entry
 * is shown selected (-1: none).
 */
public final class DrawerFactory {

    /**
     * Gives the same result as createDrawer; it only delegates.
     */
    public static Drawer create(Activity activity, Toolbar toolbar, int selectedId) {
        return createDrawer(activity, toolbar, selectedId);
    }

    /**
     * The identifiers here must match the cases in DrawerItemClickListener, or a tap opens
     * nothing.
     */
    public static Drawer createDrawer(Activity activity, Toolbar toolbar, int selectedId) {
        return new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .addDrawerItems(
                        item(1, R.string.HOME),
                        item(2, R.string.MUSIC),
                        item(3, R.string.ALBUMS),
                        item(4, R.string.ARTISTS),
                        item(7, R.string.RINGTONES),
                        item(8, R.string.NOTIFICATION_TONES),
                        item(9, R.string.ALARM_TONES),
                        item(5, R.string.VOICE_CLIPS),
                        item(6, R.string.SETTINGS))
                .withSelectedItem(selectedId)
                .withOnDrawerItemClickListener(new DrawerItemClickListener(activity, selectedId))
                .build();
    }

    // White names on the entries' dark blue; the selected entry is light with the primary colour.
    private static IDrawerItem item(int identifier, int name) {
        // The listener casts getIdentifier back to int, so identifiers must stay within int range.
        return new ColoredDrawerItem().withIdentifier(identifier).withName(name).withTextColor(Color.WHITE);
    }
}
