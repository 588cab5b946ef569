/*
 * Built by DrawerFactory with the identifier of the screen that owns the drawer. Each tap is
 * dispatched by the tapped entry's identifier: home goes through an explicit intent, settings goes
 * straight to AppPreferencesActivity, and the rest go through ActivityUtils helpers.
 */
package com.taldanor.drawer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.taldanor.HomeActivity;
import com.taldanor.videokit.AppPreferencesActivity;

/**
 * Opens the screen of the tapped drawer entry; the entry of the current screen only closes the
 * drawer.
 */
final class DrawerItemClickListener implements Drawer.OnDrawerItemClickListener {
    final Activity activity;
    final int selectedId;

    DrawerItemClickListener(Activity activity, int selectedId) {
        this.activity = activity;
        this.selectedId = selectedId;
    }

    @Override
    public final boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        int identifier = (int) drawerItem.getIdentifier();
        // Tapping the current screen's entry starts nothing, so no second copy of the screen is
        // stacked.
        if (identifier == this.selectedId) {
            return false;
        }
        // An identifier with no case starts nothing; the tap then only closes the drawer.
        switch (identifier) {
            case 1: {
                Intent intent = new Intent(this.activity, HomeActivity.class);
                // CLEAR_TOP finishes the activities above an existing HomeActivity in the task
                // instead of stacking a new home on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
            } break;
            case 2: ActivityUtils.openTrackBrowser(this.activity); break;
            case 3: ActivityUtils.openAlbumBrowser(this.activity); break;
            case 4: ActivityUtils.openArtistAlbumBrowser(this.activity); break;
            case 5: ActivityUtils.openVoiceClipBrowser(this.activity); break;
            case 6: this.activity.startActivity(new Intent(this.activity, AppPreferencesActivity.class)); break;
            case 7: ActivityUtils.openRingtoneBrowser(this.activity); break;
            case 8: ActivityUtils.openNotificationToneBrowser(this.activity); break;
            case 9: ActivityUtils.openAlarmToneBrowser(this.activity); break;
        }
        // false lets the drawer close itself
        return false;
    }
}
