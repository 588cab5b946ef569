/*
 * Shows a bottom bar that steps the user through a two-stage prompt driven by ratingState and
 * reports each step to the shared RatingStateManager. The bar starts invisible and slides in on
 * start only when the manager's action is SHOW_RATING_DLG. From state 0, positive moves to the
 * rating offer (state 1) and negative to the feedback offer (state 2). In states 1 and 2 either
 * button hides the bar, and positive also opens a store page or sends feedback. The manager
 * receives one event per choice and a closed event when the fragment is destroyed.
 */
package com.taldanor.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.media.common.event.FeedbackUtil;
import com.media.common.event.RatingAction;
import com.media.common.event.RatingEvent;
import com.media.common.event.RatingStateManager;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.taldanor.R;
import com.taldanor.videokit.Flags;

/**
 * Fragment representing rating bar.
 *
 * This Fragment is shown across the bottom of the screen. It asks the user whether
 * they enjoy the application and then offers to rate it or to send feedback.
 */
public  class RatingBarFragment extends Fragment {

    TextView questionView;
    Button   negativeButton;
    Button   positiveButton;
    private  View rootView;

    /**
     * Both button handlers branch on this value. 0 means the first "enjoying?" question, 1 means
     * the rating offer, and 2 means the feedback offer. Any other value is only logged.
     */
    int ratingState = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view references are kept in fields because both button handlers and the hide and
        // show helpers update them later.
        rootView = inflater.inflate(R.layout.fragment_rating_bar, container, false);
        negativeButton = (Button) rootView.findViewById(R.id.negative_rating_button);
        negativeButton.setOnClickListener(
                new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performNegativeButtonAction();
                }
        });

        positiveButton = (Button) rootView.findViewById(R.id.positive_rating_button);
        positiveButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performPositiveButtonAction();
                }
            });


        questionView = (TextView) rootView.findViewById(R.id.rating_question_textview);
        String string = getString(R.string.RATING_BAR_QUESTION_ENJOYING);
        // The enjoying question is a format string, and the app name fills its placeholder.
        questionView.setText(String.format(string,getString(R.string.app_name)));

        // INVISIBLE keeps the bar's space in the layout while hiding it until onStart decides
        // whether to show it.
        rootView.setVisibility(View.INVISIBLE);
        return  rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This check runs on every start, so a restart while the action is still SHOW_RATING_DLG
        // slides the bar in again.
        if (RatingStateManager.getInstance().action == RatingAction.SHOW_RATING_DLG ) {
            Logger.debug("RatingBarFragment.onStart, Rating Action is SHOW_RATING_DLG");
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_to_top);
            rootView.startAnimation(animation);
            rootView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        Logger.debug("RatingBarFragment.OnDestroy");
        // Sent on every destroy, whether or not the bar was shown or a button was pressed.
        RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_RATING_ACTIVITY_CLOSED, this.getActivity());
        super.onDestroy();
    }

    /**
     * GONE removes the whole bar from the layout, unlike hideContent, which only hides the
     * children.
     */
    final void hideRatingBar() {

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        rootView.startAnimation(animation);
        rootView.setVisibility(View.GONE);
    }

    /**
     * One Animation instance is shared by all three views. Each visibility is set right after its
     * fade starts.
     */
    final void hideContent() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        questionView.startAnimation(animation);
        negativeButton.startAnimation(animation);
        positiveButton.startAnimation(animation);
        questionView.setVisibility(View.INVISIBLE);
        negativeButton.setVisibility(View.INVISIBLE);
        positiveButton.setVisibility(View.INVISIBLE);
    }

    final void showContent() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        questionView.startAnimation(animation);
        negativeButton.startAnimation(animation);
        positiveButton.startAnimation(animation);
        questionView.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
    }

    private void performNegativeButtonAction() {
        Logger.debug("RatingBarFragment.performNegativeButtonAction, STATE: " + ratingState);
        if (ratingState == 0) {
            hideContent();
            // Both offers use the same button labels, and only the question text differs.
            questionView.setText(R.string.RATING_BAR_QUESTION_FEEDBACK);
            negativeButton.setText(R.string.RATING_BAR_NO_THANKS);
            positiveButton.setText(R.string.RATING_BAR_OK_SURE);
            showContent();
            // The state changes after the texts are swapped, so the next tap on either button
            // takes the feedback branches.
            ratingState = 2;
            RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_FEEDBACK_SELECTED, getActivity());
            return;
        }
        if (ratingState == 2) {
            hideRatingBar();
            RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_FEEDBACK_CANCELED, getActivity());
            return;
        }
        if (ratingState == 1) {
            hideRatingBar();
            RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_RATING_CANCELED, getActivity());
            return;
        }
        Logger.error("RatingBarFragment.performNegativeButtonAction, ELSE case should never happen!");
    }

    private void performPositiveButtonAction() {
        Logger.debug("RatingBarFragment.performPositiveButtonAction, STATE: " + ratingState);
        if (ratingState == 0) {
            hideContent();
            questionView.setText(R.string.RATING_BAR_QUESTION_RATING);
            negativeButton.setText(R.string.RATING_BAR_NO_THANKS);
            positiveButton.setText(R.string.RATING_BAR_OK_SURE);
            showContent();
            ratingState = 1;
            RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_RATING_SELECTED, getActivity());
            return;
        }
        if (ratingState == 1) {
            hideRatingBar();
            Activity activity = getActivity();
            // Records whether a store intent was launched without throwing. It decides both the
            // web fallback and the error dialog.
            boolean started = false;
            try {
                // If storeType matches neither store, no intent is sent but started is still set
                // to true, so no fallback and no dialog follow.
                if (Flags.storeType == Flags.STORE_GOOGLE_PLAY) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.taldanor")));
                } else if (Flags.storeType == Flags.STORE_AMAZON) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.taldanor")));
                }
                // Reached only when startActivity returned without throwing, for example when an
                // app handles the market URI.
                started = true;
            } catch (Exception e) {
                Logger.error("AdsUtils.rateFreeVersion: " + e.getMessage());
                CrashReporter.logException(e);
            }
            // Fall back to the web store page if the store app could not be opened
            if (!started) {
                try {
                    // The web fallback exists only for Google Play. For any other store type this
                    // block sets started without launching anything.
                    if (Flags.storeType == Flags.STORE_GOOGLE_PLAY) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.taldanor")));
                    }
                    started = true;
                } catch (Exception e) {
                    Logger.error("AdsUtils.rateFreeVersion: " + e.getMessage());
                    CrashReporter.logException(e);
                }
            }
            if (!started) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog created here is discarded; show() below builds and shows its own
                // dialog with the settings made afterwards.
                builder.create();
                builder.setTitle(R.string.WARNING);
                builder.setIcon(R.drawable.alert_dialog_icon);
                builder.setMessage("Error: Cannot start the activity!'");
                builder.setNegativeButton(R.string.OK, null);
                builder.setCancelable(true);
                builder.show();
            }
            // Reported as performed even when no store page could be opened.
            RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_RATING_PERFORMED, getActivity());
            return;
        }
        if (ratingState == 2) {
            hideRatingBar();
            // The feedback composer is opened before the manager is told about the choice.
            FeedbackUtil.sendFeedback(getActivity(), "AndroSound", "feedback@mail.example", "AndroSound");
            RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_FEEDBACK_PERFORMED, getActivity());
            return;
        }
        // Reached only for a state other than 0, 1 or 2, and these handlers never assign such a
        // value.
        Logger.error("RatingBarFragment.performPositiveButtonAction, ELSE case should never happen!");
    }

}
