/*
 * Shared base for effects: builds and caches the item view, wires the common buttons of a settings
 * panel, and hides that panel at once or after the push_down_out animation. A subclass must
 * inflate view before calling createSettingsView here. The preview, cancel and OK listeners wired
 * there move values between the value and saved pairs and call the syncUi and syncModel hooks,
 * which do nothing by default.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.media.audio.info.MediaInfo;
import com.taldanor.R;

public abstract class BaseEffect implements EffectItem {
    /**
     * The settings panel; null until a subclass inflates it, and dismissSettings and
     * createSettingsView do nothing while it is null.
     */
    protected View view = null;
    protected String label = null;
    protected EffectSelectListener selectListener = null;
    /**
     * Cached item view, built once by createView and dropped by clearView so the next call
     * inflates a new one.
     */
    protected View itemView = null;
    protected EffectPreviewListener settingsListener = null;
    protected int value = -1;
    protected int secondaryValue = -1;
    int savedValue = -1;
    int savedSecondaryValue = -1;
    boolean animating = false;

    @Override
    public final boolean isShown() {
        // During an animated dismiss the panel stays VISIBLE until HideViewRunnable runs, so this
        // is still true while the animation plays.
        return this.view != null && this.view.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void setSettingsListener(EffectPreviewListener l) {
        this.settingsListener = l;
    }

    @Override
    public final void clearView() {
        this.itemView = null;
    }

    @Override
    public final void setSelectListener(EffectSelectListener l) {
        this.selectListener = l;
    }

    @Override
    public final View createView(Activity activity) {
        if (this.itemView != null) {
            return this.itemView;
        }
        this.itemView = activity.getLayoutInflater().inflate(R.layout.audio_effects_gallery_item, null);
        ImageButton effectIconButton = (ImageButton) this.itemView.findViewById(R.id.effect_galery_icon);
        effectIconButton.setImageResource(getIconRes());
        effectIconButton.setOnClickListener(new ItemClickListener(this));
        ((TextView) this.itemView.findViewById(R.id.effect_galery_icon_label)).setText(getLabelRes());
        return this.itemView;
    }

    @Override
    public final void dismissSettings(Activity activity, boolean animate) {
        if (this.view == null) {
            return;
        }
        // Hiding is left to AnimationEndListener, which sets INVISIBLE once the animation ends.
        if (animate) {
            Animation pushDownOut = AnimationUtils.loadAnimation(activity, R.anim.push_down_out);
            pushDownOut.setAnimationListener(new AnimationEndListener(this));
            this.view.startAnimation(pushDownOut);
            return;
        }
        // INVISIBLE rather than GONE, so the panel keeps its place in the layout.
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public View createSettingsView(Activity act, MediaInfo info) {
        if (this.view == null) {
            return null;
        }
        if (hasPreview()) {
            ImageButton button = (ImageButton) this.view.findViewById(R.id.effectSettingsPreviewPlayButton);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new PreviewClickListener(this));
        }
        ((ImageButton) this.view.findViewById(R.id.effectSettingsCancelButton)).setOnClickListener(new CancelClickListener(this, act));
        ((TextView) this.view.findViewById(R.id.audio_effect_title)).setText(getTitleRes());
        ((ImageButton) this.view.findViewById(R.id.effectSettingsOKButton)).setOnClickListener(new OkClickListener(this, act));
        return this.view;
    }

    public void syncUi() {
    }

    public void syncModel() {
    }

    public boolean hasPreview() {
        return false;
    }

    /**
     * By default the preview receives this same object, so it sees any later changes; TempoEffect
     * returns a copy instead.
     */
    public EffectItem copyWithState() {
        return this;
    }
}
