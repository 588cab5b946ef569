package com.taldanor.drawer;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView.ViewHolder;

import com.mikepenz.materialdrawer.c.b_2;
import com.mikepenz.materialdrawer.c.l;
import com.taldanor.AndroSoundApplication;
import com.taldanor.R;

import java.util.List;

/**
 * Custom drawer item with its own background colours for the selected and normal states
 */
public final class ContactDrawerItem extends l {
    @Override
    public void a(ViewHolder viewHolder, List list) {
        // Forwards the generic bind to the typed overload. The cast assumes every holder passed
        // here is a b_2.
        a((b_2) viewHolder, list);

    }


    @Override
    public void a(b_2 holder, List payloads) {
        super.a(holder, payloads);

        // The selected state takes its colour from a(Context); all other states use
        // design_blue_dark. The empty state set is added last because StateListDrawable uses the
        // first matching state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(this.a(holder.itemView.getContext())));
        drawable.addState(new int[]{}, new ColorDrawable( ContextCompat.getColor(AndroSoundApplication.getAppContext(),R.color.design_blue_dark)));


            holder.itemView.setBackground(drawable);

    }

}
