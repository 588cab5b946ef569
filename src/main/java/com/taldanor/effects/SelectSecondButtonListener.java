/*
 * Holds the four buttons in group order and the AudioOutputFormatEffect they belong to. The
 * buttons must be passed in that order, since position decides which one gets selected.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.Button;

/**
 * Click handler for a group of four buttons. Whatever view is clicked, it marks only the second
 * button as selected and clears the other three.
 */
final class SelectSecondButtonListener implements View.OnClickListener {

    final AudioOutputFormatEffect host;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;
    final Button fourthButton;

    SelectSecondButtonListener(AudioOutputFormatEffect host, Button firstButton, Button secondButton, Button thirdButton, Button fourthButton) {
        this.host = host;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }


    @Override
    public final void onClick(View v) {
        // All four states are written, so repeated clicks leave the same result.
        this.firstButton.setSelected(false);
        this.secondButton.setSelected(true);
        this.thirdButton.setSelected(false);
        this.fourthButton.setSelected(false);
    }
}
