/*
 * Effect with no settings panel: createSettingsView returns null without inflating anything, title
 * and label resource ids are 0, and it supplies only an icon and the name "Original".
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.View;

import com.media.audio.info.MediaInfo;
import com.taldanor.R;

public final class OriginalEffect extends BaseEffect {
    @Override
    public final View createSettingsView(Activity act, MediaInfo info) {
        return null;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.effect_icon_back;
    }

    @Override
    public final String getName() {
        return "Original";
    }

    @Override
    public final int getTitleRes() {
        return 0;
    }

    @Override
    public final int getLabelRes() {
        return 0;
    }
}
