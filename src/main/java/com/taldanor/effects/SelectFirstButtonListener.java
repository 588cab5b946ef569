/*
 * One of AudioOutputFormatEffect's four button listeners. Each one marks a single button selected
 * and clears the rest, so the group acts like radio buttons through the views' selected state.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.Button;

/**
 * Makes the music button, which stands for aac, the only selected one. The format field changes
 * only when syncModel reads the buttons.
 */
final class SelectFirstButtonListener implements View.OnClickListener
{
    final AudioOutputFormatEffect owner;
    final Button musicButton, ringtoneButton, notificationButton, alarmButton;

    SelectFirstButtonListener(AudioOutputFormatEffect owner,
                              Button musicButton,
                              Button ringtoneButton,
                              Button notificationButton,
                              Button alarmButton)
    {
        this.owner = owner;
        this.musicButton = musicButton;
        this.ringtoneButton = ringtoneButton;
        this.notificationButton = notificationButton;
        this.alarmButton = alarmButton;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored. All four buttons are set on every click, so exactly one
        // stays selected whatever the state before.
        musicButton.setSelected(true);
        ringtoneButton.setSelected(false);
        notificationButton.setSelected(false);
        alarmButton.setSelected(false);
    }
}
