/*
 * Click listener bound to one AudioResultFragment. Each click forwards that fragment to
 * assignRingtoneToContacts, so the button carries no logic of its own.
 */
package com.taldanor.videokit;

import android.view.View;

final class AssignToContactClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    AssignToContactClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Passes the click to a static helper on AudioResultFragment, with this fragment.
        AudioResultFragment.assignRingtoneToContacts(this.fragment);
    }
}
