/*
 * Settings panel offering two exclusive choices, trim out and trim in, stored in trimOutSelected.
 * On first use it inflates the panel, gives each choice a listener that selects it and deselects
 * the other, marks the stored choice, tints the icons, and lets BaseEffect wire the common
 * buttons. A click changes only the views; OK's syncModel copies the out view's state into the
 * field, and Cancel's syncUi re-marks the stored choice.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.media.audio.info.MediaInfo;
import com.taldanor.R;

public final class TrimTypeEffect extends BaseEffect {
    /**
     * True by default, so the panel first opens with trim out selected.
     */
    public boolean trimOutSelected = true;

    @Override
    public final void syncUi() {
        // Needs the panel; the cancel button that calls it exists only after createSettingsView.
        syncSelection();
    }

    @Override
    public final View createSettingsView(Activity act, MediaInfo info) {
        // Later calls reshow the cached panel and skip all wiring and tinting below.
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
            return this.view;
        }
        this.view = LayoutInflater.from(act).inflate(R.layout.audio_trim_type_selection, null);
        View trimTypeOut = this.view.findViewById(R.id.trim_out_main);
        View trimTypeIn = this.view.findViewById(R.id.trim_in_main);
        // Each listener holds both views so it can clear the other one.
        trimTypeOut.setOnClickListener(new SelectTrimOutListener(this, trimTypeOut, trimTypeIn));
        trimTypeIn.setOnClickListener(new SelectTrimInListener(this, trimTypeOut, trimTypeIn));
        // Marks the stored choice; the icons are then tinted with two fixed colors in SRC_ATOP
        // mode, which keeps each icon's shape, with every delete icon sharing one color and every
        // check icon the other.
        syncSelection();
        ((ImageView) this.view.findViewById(R.id.trim_out_img_1)).setColorFilter(new PorterDuffColorFilter(0xffcf4e5b, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_out_img_2)).setColorFilter(new PorterDuffColorFilter(0xff48bd73, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_out_img_3)).setColorFilter(new PorterDuffColorFilter(0xffcf4e5b, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_out_delete_1)).setColorFilter(new PorterDuffColorFilter(0xffcf4e5b, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_out_check)).setColorFilter(new PorterDuffColorFilter(0xff48bd73, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_out_delete_2)).setColorFilter(new PorterDuffColorFilter(0xffcf4e5b, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_in_img_1)).setColorFilter(new PorterDuffColorFilter(0xff48bd73, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_in_img_2)).setColorFilter(new PorterDuffColorFilter(0xffcf4e5b, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_in_img_3)).setColorFilter(new PorterDuffColorFilter(0xff48bd73, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_in_check_1)).setColorFilter(new PorterDuffColorFilter(0xff48bd73, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_in_check_2)).setColorFilter(new PorterDuffColorFilter(0xff48bd73, PorterDuff.Mode.SRC_ATOP));
        ((ImageView) this.view.findViewById(R.id.trim_in_delete)).setColorFilter(new PorterDuffColorFilter(0xffcf4e5b, PorterDuff.Mode.SRC_ATOP));
        // The superclass wires title, cancel and OK on the set view and returns it.
        return super.createSettingsView(act, info);
    }

    private void syncSelection() {
        View trimTypeOut = this.view.findViewById(R.id.trim_out_main);
        View trimTypeIn = this.view.findViewById(R.id.trim_in_main);
        // Either branch leaves exactly one of the two views selected.
        if (this.trimOutSelected) {
            trimTypeOut.setSelected(true);
            trimTypeIn.setSelected(false);
            return;
        }
        trimTypeOut.setSelected(false);
        trimTypeIn.setSelected(true);
    }

    @Override
    public final void syncModel() {
        View trimTypeOut = this.view.findViewById(R.id.trim_out_main);
        // Reading only the out view suffices because both listeners and syncSelection keep exactly
        // one of the pair selected.
        this.trimOutSelected = trimTypeOut.isSelected();
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_content_cut_white;
    }

    @Override
    public final String getName() {
        return "AudioTrimType";
    }

    @Override
    public final int getTitleRes() {
        return R.string.TRIM_OPTIONS;
    }

    @Override
    public final int getLabelRes() {
        return R.string.TRIM_OUT;
    }
}
