/*
 * Declares what an effect must provide: its item view and settings panel, showing state and
 * animated or instant dismissal of that panel, resource ids and a name, and select and preview
 * listeners.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.View;

import com.media.audio.info.MediaInfo;

public interface EffectItem {
    void clearView();

    View createSettingsView(Activity activity, MediaInfo mediaInfo);

    View createView(Activity activity);

    void dismissSettings(Activity activity, boolean animate);

    int getIconRes();

    int getLabelRes();

    String getName();

    int getTitleRes();

    boolean isShown();

    void setSelectListener(EffectSelectListener listener);

    void setSettingsListener(EffectPreviewListener listener);
}
