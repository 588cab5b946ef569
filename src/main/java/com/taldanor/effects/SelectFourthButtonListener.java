/*
 * Click handler making four buttons act as one single-choice group: a click, from whatever view it
 * comes, clears the first three buttons passed in and selects the fourth.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.Button;

final class SelectFourthButtonListener implements View.OnClickListener {
    final AudioOutputFormatEffect owner;
    final Button first;
    final Button second;
    final Button third;
    final Button fourth;

    SelectFourthButtonListener(AudioOutputFormatEffect audioOutputFormatEffect, Button firstBtn, Button secondBtn, Button thirdBtn, Button fourthBtn) {
        this.owner = audioOutputFormatEffect;
        this.first = firstBtn;
        this.second = secondBtn;
        this.third = thirdBtn;
        this.fourth = fourthBtn;
    }

    @Override
    public final void onClick(View view) {
        this.first.setSelected(false);
        this.second.setSelected(false);
        this.third.setSelected(false);
        // The clicked view is ignored; only the four stored buttons change state.
        this.fourth.setSelected(true);
    }
}
