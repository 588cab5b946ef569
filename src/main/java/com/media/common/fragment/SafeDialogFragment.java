/*
 * Gives dialog fragments an activity reference that covers times when getActivity returns null.
 * onAttach keeps the attaching context when it is an Activity, and onDetach drops it.
 * getSafeActivity prefers getActivity and falls back to that kept reference.
 */
package com.media.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.media.common.util.Logger;

public class SafeDialogFragment extends DialogFragment {

    private Activity attachedActivity = null;

    public final Activity getSafeActivity() {
        Activity activity = this.getActivity();
        if (activity != null) {
            return activity;
        } else {
            // Gives null when getActivity is null and no activity is kept, for example after
            // onDetach.
            return this.attachedActivity != null ? this.attachedActivity : activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        if (context instanceof Activity) {
            this.attachedActivity = (Activity) context;
            Logger.debug("SafeDialogFragment.onAttach: " + this.attachedActivity.getLocalClassName());
        }

        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        if (this.attachedActivity != null) {
            Logger.debug("SafeDialogFragment.onDetach: " + this.attachedActivity.getLocalClassName());
        }

        // Cleared on every detach, so the fragment keeps no activity it is no longer attached to.
        this.attachedActivity = null;
        super.onDetach();
    }
}
