/*
 * Settings panel for picking any combination of four output types, kept as flag bits in
 * outputType. On first use it inflates the panel, marks the buttons from outputType, and gives all
 * four one listener that toggles the clicked button, then lets BaseEffect wire the common buttons.
 * Toggles stay on the buttons until OK calls syncModel to write them into the flags; Cancel calls
 * syncUi, which redraws the buttons from the unchanged flags.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.media.audio.info.AudioType;
import com.media.audio.info.MediaInfo;
import com.media.common.util.Logger;
import com.taldanor.R;

public final class OutputTypeEffect extends BaseEffect {
    /**
     * syncModel touches only bits 1, 2, 4 and 8 of flags, so any other bits set here are kept.
     */
    public AudioType outputType = new AudioType();

    @Override
    public final void syncUi() {
        // Needs the panel to exist; it is reached from the cancel button, which exists only after
        // createSettingsView.
        syncSelection();
    }

    @Override
    public final View createSettingsView(Activity act, MediaInfo info) {
        if (this.view != null) {
            // Later calls reshow the cached panel without rewiring it.
            this.view.setVisibility(View.VISIBLE);
            return this.view;
        }
        this.view = LayoutInflater.from(act).inflate(R.layout.audio_output_type_selection_settings, null);
        Button musicBtn = (Button) this.view.findViewById(R.id.btn_output_type_music);
        Button ringtoneBtn = (Button) this.view.findViewById(R.id.btn_output_type_ringtone);
        Button notificationBtn = (Button) this.view.findViewById(R.id.btn_output_type_notification);
        Button alarmBtn = (Button) this.view.findViewById(R.id.btn_output_type_alarm);


        // With no transformation method the labels are drawn exactly as set, without a
        // transformation such as all caps.
        musicBtn.setTransformationMethod(null);
        ringtoneBtn.setTransformationMethod(null);
        notificationBtn.setTransformationMethod(null);
        alarmBtn.setTransformationMethod(null);
        syncSelection();
        // One shared listener serves all four buttons, since it acts only on the view that was
        // clicked.
        View.OnClickListener listener = new ToggleSelectedListener(this);
        musicBtn.setOnClickListener(listener);
        ringtoneBtn.setOnClickListener(listener);
        notificationBtn.setOnClickListener(listener);
        alarmBtn.setOnClickListener(listener);
        // The superclass wires title, cancel and OK on the now-set view and returns it.
        return super.createSettingsView(act, info);
    }

    /**
     * Shows each set type's button selected. The panel must already be inflated.
     */
    private void syncSelection() {
        Button musicBtn = (Button) this.view.findViewById(R.id.btn_output_type_music);
        Button ringtoneBtn = (Button) this.view.findViewById(R.id.btn_output_type_ringtone);
        Button notificationBtn = (Button) this.view.findViewById(R.id.btn_output_type_notification);
        Button alarmBtn = (Button) this.view.findViewById(R.id.btn_output_type_alarm);
        // Clearing first drops marks for types no longer in outputType, which matters when Cancel
        // reverts toggled buttons.
        musicBtn.setSelected(false);
        ringtoneBtn.setSelected(false);
        notificationBtn.setSelected(false);
        alarmBtn.setSelected(false);
        if (this.outputType.isMusic()) {
            musicBtn.setSelected(true);
        }
        if (this.outputType.isRingtone()) {
            ringtoneBtn.setSelected(true);
        }
        if (this.outputType.isNotification()) {
            notificationBtn.setSelected(true);
        }
        if (this.outputType.isAlarm()) {
            alarmBtn.setSelected(true);
        }
    }

    // Flag bits: 1 music, 2 ringtone, 4 notification, 8 alarm.
    @Override
    public final void syncModel() {
        Button musicBtn = (Button) this.view.findViewById(R.id.btn_output_type_music);
        Button ringtoneBtn = (Button) this.view.findViewById(R.id.btn_output_type_ringtone);
        Button notificationBtn = (Button) this.view.findViewById(R.id.btn_output_type_notification);
        Button alarmBtn = (Button) this.view.findViewById(R.id.btn_output_type_alarm);
        // audioType is the same object as outputType, so the bit changes below land in the field.
        AudioType audioType = this.outputType;
        if (musicBtn.isSelected()) {
            // Example: flags 5 with only the notification and alarm buttons selected becomes 4,
            // stays 4 twice, then ends as 12.
            audioType.flags |= 1;
        } else {
            audioType.flags &= ~1;
        }
        // Logs the flags after each button's bit is applied, four times per call.
        Logger.debug(audioType.toString());
        if (ringtoneBtn.isSelected()) {
            audioType.flags |= 2;
        } else {
            audioType.flags &= ~2;
        }
        Logger.debug(audioType.toString());
        if (notificationBtn.isSelected()) {
            audioType.flags |= 4;
        } else {
            audioType.flags &= ~4;
        }
        Logger.debug(audioType.toString());
        if (alarmBtn.isSelected()) {
            audioType.flags |= 8;
        } else {
            audioType.flags &= ~8;
        }
        Logger.debug(audioType.toString());
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_content_save_settings_white;
    }

    @Override
    public final String getName() {
        return "AudioOutputTypeSelectionEffect";
    }

    @Override
    public final int getTitleRes() {
        return R.string.SAVE_AUDIO_FILE_AS;
    }

    @Override
    public final int getLabelRes() {
        return R.string.SAVE;
    }
}
