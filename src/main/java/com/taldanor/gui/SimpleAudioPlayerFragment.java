/*
 * Hosts a SimpleAudioController and a play/pause button around a PlayerStateMachine configured
 * from the fragment arguments or from saved state. newInstance and newRangeInstance write the
 * media info and options into a Bundle. onCreateView reads them back, with saved state taking
 * precedence, then builds the player, wires the controller and this fragment to it, and may start
 * playback. State changes swap the button icon and are forwarded to the host activity. onDestroy
 * stops the player and queues its release on ActionExecutor.
 */
package com.taldanor.gui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.media.audio.info.MediaInfo;
import com.media.audio.player2.PlayerStateMachine;
import com.media.common.action.ActionExecutor;
import com.media.common.player.PlayerState;
import com.media.common.player.PlayerStateListener;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.taldanor.R;

/**
 * A simple audio player with its controller as a fragment.
 */
public class SimpleAudioPlayerFragment extends Fragment implements PlayerStateListener {
    /**
     * This holds the host activity when it implements PlayerStateListener, and null otherwise or
     * after detach.
     */
    private PlayerStateListener stateListener;
    PlayerStateMachine player             = null;
    private ImageButton playPauseButton = null;
    private SimpleAudioController audioController;
    private MediaInfo audioSource;
    /**
     * For startTime and endTime, -1 means unset. onCreateView uses a value only when it is above
     * 0.
     */
    private int startTime = -1;
    private int endTime = -1;
    private int titleRes = -1;
    private boolean startPlayingOnCreate = true;

    /*
       Switch to a new audio track; selecting the current track again stops it and returns null
    */
    public final MediaInfo setAudioSource(MediaInfo newAudioSource) {

        // An existing player is always stopped and rewired before deciding whether to play; a new
        // track's initialize resets it.
        if (player != null) {
            player.stopPlaying();
            player.listener = audioController;
            player.setStateListener(this);
        }

        if (audioSource == null || !audioSource.isSameAs(newAudioSource)) {
            if (player == null) {
                // The player is sized from the display width and is created here only when none
                // exists yet.
                player = new PlayerStateMachine(getActivity().getWindowManager().getDefaultDisplay().getWidth());
            }

            // A track chosen here always plays from 0 to its full duration, whatever startTime and
            // endTime hold.
            player.setVideoStart(0);
            player.setVideoEnd(newAudioSource.getDuration());
            player.setDataSource(newAudioSource.fullPath);

            player.initialize();
            player.startPlaying(0);
            audioSource = newAudioSource;
        } else {
            audioSource = null;
        }

        return audioSource;
    }

    @Override
    public void onAttach(Context activity) {
        Logger.info("SimpleAudioPlayerFragment.onAttach");
        try {
            // If the activity does not implement PlayerStateListener, the cast throws, and the
            // error is logged. stateListener then stays null, so state changes reach only the
            // button.
            stateListener = (PlayerStateListener)getActivity();
        } catch (Throwable t) {
            Logger.error("SimpleAudioPlayerFragment.onAttach, e: " + t.toString() + " activity: " + activity.toString());
            CrashReporter.logException(t);
        }

        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        Logger.info("SimpleAudioPlayerFragment.onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info("SimpleAudioPlayerFragment.onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.info("SimpleAudioPlayerFragment.onDestroy");

        // Assumes onCreateView created the player. The order is stop, pause if playing, then
        // finalize, which releases the MediaPlayer on the executor's thread after the others.
        player.stopPlaying();
        Logger.debug("AudioPlayerStateMachine.finalizeContoller");
        // The pause is queued only while the state is PLAYING, and it runs before the finalize
        // queued next.
        if (player.context.state == PlayerState.PLAYER_STATE_PLAYING) {
            ActionExecutor.getInstance().execute(player.pauseAction);
        }
        ActionExecutor.getInstance().execute(player.finalizeAction);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.info("SimpleAudioPlayerFragment.onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.info("SimpleAudioPlayerFragment.onResume");
        super.onResume();
    }

    public static SimpleAudioPlayerFragment newInstance(MediaInfo source, int titleRes, boolean startPlaying) {
        SimpleAudioPlayerFragment fragment = new SimpleAudioPlayerFragment();

        Bundle args = new Bundle();
        // A null source writes only titleRes and startPlayingOnCreate.
        if (source != null) {
            source.saveToBundle(args);
        }
        args.putInt("titleRes", titleRes);
        args.putBoolean("startPlayingOnCreate", startPlaying);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A range instance needs a non-null source, shows the BEFORE title and waits for the button
     * instead of playing on create.
     */
    public static SimpleAudioPlayerFragment newRangeInstance(MediaInfo source, int start, int end) {
        SimpleAudioPlayerFragment fragment = new SimpleAudioPlayerFragment();

        Bundle args = new Bundle();
        source.saveToBundle(args);
        args.putInt("startTime", start);
        args.putInt("endTime",  end);
        args.putInt("titleRes", R.string.BEFORE);
        args.putBoolean("startPlayingOnCreate", false);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.debug("SimpleAudioPlayerFragment.onSaveInstanceState");
        if (outState != null) {
            // Null after the same track was chosen again (stopped); then no media keys are written.
            if (audioSource != null) {
                audioSource.saveToBundle(outState);
            }
            outState.putInt("startTime", startTime);
            outState.putInt("endTime",  endTime);
            outState.putInt("titleRes", titleRes);
            outState.putBoolean("startPlayingOnCreate", startPlayingOnCreate);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        Logger.debug("SimpleAudioPlayerFragment.onDetach");
        stateListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        Logger.debug("SimpleAudioPlayerFragment.onDestroyView");
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        audioSource = new MediaInfo();
        // Missing keys fall back to the same defaults the fields start with: -1 for the numbers
        // and true for autoplay.
        if (savedInstanceState  != null) {
            audioSource.readFromBundle(savedInstanceState);
            startTime = savedInstanceState.getInt("startTime", -1);
            endTime = savedInstanceState.getInt("endTime", -1);
            titleRes = savedInstanceState.getInt("titleRes", -1);
            startPlayingOnCreate = savedInstanceState.getBoolean("startPlayingOnCreate", true);
        } else {
            audioSource.readFromBundle(getArguments());
            startTime = getArguments().getInt("startTime", -1);
            endTime = getArguments().getInt("endTime", -1);
            titleRes = getArguments().getInt("titleRes", -1);
            startPlayingOnCreate = getArguments().getBoolean("startPlayingOnCreate", true);
        }

        ViewGroup   root           = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.simple_audio_player_fragment, null, false);
        // Only a positive resource id shows the title.
        if (titleRes > 0) {
            TextView  title = (TextView) root.findViewById(R.id.simple_audio_player_title);
            title.setVisibility(View.VISIBLE);
            title.setText(titleRes);
        }

        audioController = (SimpleAudioController) root.findViewById(R.id.simple_audio_controller);
        playPauseButton = (ImageButton) root.findViewById(R.id.simple_audio_controller_start_pause_button);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click calls the player field each time, so after a later setAudioSource it
                // reaches whichever player is current.
                player.startPause();
            }
        });

        // A player left from an earlier view of this fragment is stopped and released first; its
        // state listener is dropped, so the host does not take that release for this player's.
        if (player != null) {
            player.setStateListener(null);
            player.stopPlaying();
            ActionExecutor.getInstance().execute(player.finalizeAction);
        }
        player = new PlayerStateMachine(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        player.listener = audioController;
        player.setStateListener(this);

        // For example, newRangeInstance(src, 5000, 12000) plays from 5,000 to 12,000 ms. A value
        // of 0 or -1 falls back to 0 and to the track duration.
        if (startTime > 0) {
            player.setVideoStart(startTime);
        } else {
            player.setVideoStart(0);
        }

        if (endTime > 0) {
            player.setVideoEnd(endTime);
        } else {
            player.setVideoEnd(audioSource.getDuration());
        }

        player.setDataSource(audioSource.fullPath);
        player.initialize();
        // When this is false, the player is initialized but waits for the play/pause button.
        if (startPlayingOnCreate) {
            player.startPlaying(0);
        }

        // The controller is attached after the range is set, so its labels show the range ends at
        // once.
        audioController.setMediaPlayer(player);
        return root;
    }

    @Override
    public final void onStateChanged(PlayerState newState) {
        Logger.info("SimpleAudioPlayerFragment.stateChanged");
        // Only PLAYING shows the pause icon, and every other state shows the play icon.
        if (newState.equals(PlayerState.PLAYER_STATE_PLAYING)) {
            playPauseButton.setImageResource(R.drawable.ic_pause_white);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_play_arrow_white);
        }

        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }
}
