package com.taldanor.videokit;

import android.view.View;

final class ResultActionClickListener implements View.OnClickListener {
    final AudioResultFragment fragment;

    ResultActionClickListener(AudioResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Passes the click to a static helper on AudioResultFragment, with this fragment.
        AudioResultFragment.assignRingtoneToContacts(this.fragment);
    }
}
