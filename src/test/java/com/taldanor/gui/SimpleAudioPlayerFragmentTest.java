/*
 * Drives SimpleAudioPlayerFragment inside a Robolectric FragmentActivity, using real media files,
 * and checks its player state, seek bar and time labels. show() builds a fresh activity and adds
 * the fragment to its content view, and shown() finds the fragment again after a recreate. Play
 * time advances through HostPlayback.play, and waitFor polls until the player's asynchronous state
 * matches. drag() and playPause() stand in for the user's touches on the bar and on the play/pause
 * button.
 */
package com.taldanor.gui;

import static com.taldanor.host.HostPlayback.play;
import static com.taldanor.host.HostPlayback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.audio.info.MediaInfo;
import com.media.audio.player2.PlayerStateMachine;
import com.media.common.player.PlayerState;
import com.taldanor.R;
import com.taldanor.host.HostPlayback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleAudioPlayerFragmentTest {

    /**
     * Holds the generated track files for one test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set by show(); shown() and the recreate and detach steps use this same activity.
     */
    private ActivityController<FragmentActivity> screen;

    @After
    public void tearDown() throws InterruptedException {
        // Runs after every test, failed or not, and shuts down HostPlayback's executor.
        HostPlayback.stopExecutor();
    }

    private MediaInfo track(int id, int seconds) throws Exception {
        // Each id gives its own file name, so two ids give two distinct tracks of the requested
        // length.
        File file = HostPlayback.media(RuntimeEnvironment.getApplication(), dir.getRoot(),
                "track" + id + ".m4a", seconds, false);
        MediaInfo info = new MediaInfo();
        info.mediaId = id;
        info.fullPath = file.getPath();
        // Milliseconds, matching the file: 30 s gives 30000, and the end label reads 00:30.
        info.duration = seconds * 1000;
        return info;
    }

    private SimpleAudioPlayerFragment show(SimpleAudioPlayerFragment fragment) {
        // setup() takes the activity through create, start and resume, and commitNow() attaches
        // the fragment before returning, so its view exists at once.
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private SimpleAudioPlayerFragment shown() {
        // After recreate() the fragment manager holds a restored new instance, so earlier
        // references are no longer the shown fragment.
        return (SimpleAudioPlayerFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private static String text(SimpleAudioPlayerFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static SeekBar bar(SimpleAudioPlayerFragment fragment) {
        return fragment.getView().findViewById(R.id.mediacontroller_progress);
    }

    /** As the user drags the bar to that point (per mille) and lets go. */
    private static void drag(SeekBar bar, int progress) {
        // Calls the listener the fragment set on the bar in the order a real touch does: start
        // tracking, a progress change with fromUser true, then stop tracking.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private static void playPause(SimpleAudioPlayerFragment fragment) {
        fragment.getView().findViewById(R.id.simple_audio_controller_start_pause_button).performClick();
    }

    @Test
    public void miniPlayerPlaysPausesAndSeeks() throws Exception {
        // The fragment starts playing with no click, and the end label shows the track's full
        // length.
        SimpleAudioPlayerFragment player = show(SimpleAudioPlayerFragment.newInstance(track(1, 30), -1, true));
        waitFor(() -> player.player.isPlaying());
        assertEquals("00:30", text(player, R.id.time));

        play(5000);
        // The bar (per mille of 30 s) and the label follow the position.
        waitFor(() -> Math.abs(bar(player).getProgress() - player.player.getCurrentPosition() / 30) <= 10
                && text(player, R.id.time_current).equals(
                        String.format("00:%02d", player.player.getCurrentPosition() / 1000)));
        assertTrue(player.player.getCurrentPosition() >= 5000);

        playPause(player);
        waitFor(() -> player.player.context.state == PlayerState.PLAYER_STATE_PAUSED);
        int pausedAt = player.player.getCurrentPosition();
        // While paused, two seconds of play time must leave the position unchanged.
        play(2000);
        assertEquals(pausedAt, player.player.getCurrentPosition());

        // 500 per mille of 30 s is 15000 ms, and the seek leaves the player paused.
        drag(bar(player), 500);
        waitFor(() -> player.player.getCurrentPosition() == 15000
                && player.player.context.state == PlayerState.PLAYER_STATE_PAUSED);
        // The controller refreshes once a second.
        play(1000);
        assertEquals("00:15", text(player, R.id.time_current));
        assertEquals(500, bar(player).getProgress());

        playPause(player);
        waitFor(() -> player.player.isPlaying());
        play(1000);
        // Resumed from 15 s, one more second puts it at 16 s or later.
        assertTrue(player.player.getCurrentPosition() >= 16000);
    }

    @Test
    public void sameTrackAgainStopsAndPlayAgainPlaysAfterARecreate() throws Exception {
        MediaInfo track = track(1, 30);
        SimpleAudioPlayerFragment first = show(SimpleAudioPlayerFragment.newInstance(track, -1, true));
        waitFor(() -> first.player.isPlaying());

        // recreate() destroys the activity and builds a new one, with a new fragment instance that
        // starts a player of its own.
        screen.recreate();
        SimpleAudioPlayerFragment second = shown();
        waitFor(() -> second.player.isPlaying());
        // The old player was finalized and its MediaPlayer released.
        waitFor(() -> first.player.context.state == PlayerState.PLAYER_STATE_FINALIZED);
        assertNull(first.player.context.mediaPlayer);

        // Chosen again: stopped, and the track list hides the player.
        assertNull(second.setAudioSource(track));
        waitFor(() -> second.player.context.state == PlayerState.PLAYER_STATE_STOPPED);
        assertFalse(second.player.isPlaying());

        // Saving the screen's state after that does not fail.
        screen.saveInstanceState(new Bundle());

        // Stop then play again plays.
        playPause(second);
        waitFor(() -> second.player.isPlaying());

        // Another track switches the player over.
        MediaInfo other = track(2, 20);
        // A different track is returned as itself, unlike the same track, which returned null
        // above.
        assertSame(other, second.setAudioSource(other));
        // A duration of 20000 ms shows that the second track is loaded.
        waitFor(() -> second.player.isPlaying() && second.player.getDuration() == 20000);
    }

    @Test
    public void aNewViewReleasesTheOldPlayerAndAClosedViewStopsItsUpdates() throws Exception {
        SimpleAudioPlayerFragment fragment = show(SimpleAudioPlayerFragment.newInstance(track(1, 30), -1, true));
        // The first player is kept so its release can be checked after the view is rebuilt.
        PlayerStateMachine first = fragment.player;
        waitFor(() -> first.isPlaying());
        // The old view's controller is kept so its handler can be checked once that view is gone.
        SimpleAudioController controller = fragment.getView().findViewById(R.id.simple_audio_controller);
        drag(bar(fragment), 500);

        // The view is rebuilt (as when the fragment comes back from the back stack): one player plays.
        FragmentManager manager = screen.get().getSupportFragmentManager();
        // Detach destroys the fragment's view but keeps the fragment; attach builds a new view,
        // and with it a new player.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        waitFor(() -> fragment.player.isPlaying() && first.context.state == PlayerState.PLAYER_STATE_FINALIZED
                && first.context.mediaPlayer == null);
        // The old view's controller no longer reposts its progress updates.
        assertFalse(controller.handler.hasMessages(2));
    }

    @Test
    public void rangePlayerPlaysItsRangeAndMapsTheBarOntoIt() throws Exception {
        // Covers 10000 to 20000 ms of a 30 s track.
        SimpleAudioPlayerFragment player = show(SimpleAudioPlayerFragment.newRangeInstance(track(1, 30), 10000, 20000));
        // A range player waits in INITIALIZED without starting, and its labels show the range's
        // start and end, not 0 and the track length.
        waitFor(() -> player.player.context.state == PlayerState.PLAYER_STATE_INITIALIZED);
        assertFalse(player.player.isPlaying());
        assertEquals("00:10", text(player, R.id.time_current));
        assertEquals("00:20", text(player, R.id.time));

        playPause(player);
        waitFor(() -> player.player.isPlaying());
        // Playing starts at the range start, within 100 ms.
        assertEquals(10000, player.player.getCurrentPosition(), 100);

        // 11 s of play runs past the 10 s range, so the player pauses at the range end, 20000 ms
        // within 200.
        play(11000);
        waitFor(() -> player.player.context.state == PlayerState.PLAYER_STATE_PAUSED);
        assertEquals(20000, player.player.getCurrentPosition(), 200);

        // The bar maps onto the range: 10000 + 0.5 × 10000 = 15000 ms.
        drag(bar(player), 500);
        waitFor(() -> player.player.getCurrentPosition() == 15000);
    }
}
