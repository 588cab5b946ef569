/*
 * Extends the drawer library's primary item and gives each bound row a two-state colour
 * background; DrawerFactory builds every drawer entry from this class.
 */
package com.taldanor.drawer;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.taldanor.AndroSoundApplication;
import com.taldanor.R;

import java.util.List;

/**
 * Custom drawer item with its own background colours for the selected and normal states
 */
public final class ColoredDrawerItem extends PrimaryDrawerItem {
    @Override
    public void bindView(AbstractBadgeableDrawerItem.ViewHolder holder, List payloads) {
        // The library binds first, so the background set below replaces whatever background it
        // applied.
        super.bindView(holder, payloads);

        // The selected state takes its colour from getSelectedColor(Context); all other states use
        // design_blue_dark. The empty state set is added last because StateListDrawable uses the
        // first matching state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(this.getSelectedColor(holder.itemView.getContext())));
        drawable.addState(new int[]{}, new ColorDrawable( ContextCompat.getColor(AndroSoundApplication.getAppContext(),R.color.design_blue_dark)));


            // A new drawable is made on each bind, so recycled rows never share one drawable's
            // state.
            holder.itemView.setBackground(drawable);

    }

}
