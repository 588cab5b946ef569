/*
 * Handles the feedback button of AndrovidRunnerFailFragment. It sends a feedback email naming the
 * app, reports a feedback-performed event to the rating state manager, and then finishes the host
 * activity.
 */
package com.media.common.fragment;

import android.view.View;

import com.media.common.event.FeedbackUtil;
import com.media.common.event.RatingEvent;
import com.media.common.event.RatingStateManager;

final class FeedbackClickListener implements View.OnClickListener {

    final AndrovidRunnerFailFragment fragment;
    final String appId;
    final String appName;

    FeedbackClickListener(AndrovidRunnerFailFragment fragment, String appId, String appName) {
        this.fragment = fragment;
        this.appId = appId;
        this.appName = appName;
    }

    @Override
    public final void onClick(View view) {
        FeedbackUtil.sendFeedbackEmail(this.fragment.getActivity(), this.appName, "support@feedback.example", "AndroSound");
        RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_FEEDBACK_PERFORMED, this.fragment.getActivity());
        this.fragment.getActivity().finish();
    }
}
