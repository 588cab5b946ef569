/*
 * Plays a clip written by HostPlayback.media through MediaPlayerStateMachine, with Robolectric's
 * fake surface holder supplying the surface and HostPlayback's play and waitFor moving time on and
 * polling for states. The first test follows one window from start position to end position:
 * duration, position, pause, the stop at the end and the next start. The second checks the data
 * source the view opens when its path is set before the surface exists.
 */
package com.media.video.player;

import static com.taldanor.host.HostPlayback.play;
import static com.taldanor.host.HostPlayback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.SurfaceHolder;

import com.media.common.MediaLibrary;
import com.media.common.hash.FileUtils;
import com.media.common.player.PlayerState;
import com.taldanor.host.HostPlayback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlayerStateMachineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void tearDown() throws InterruptedException {
        HostPlayback.stopExecutor();
    }

    @Test
    public void videoPlayerReportsDurationAndPositionPausesResumesAndStaysStoppedAtTheEnd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As the application does at start.
        MediaLibrary.init(null, context);
        String path = HostPlayback.media(context, dir.getRoot(), "clip.mp4", 6, true).getPath();

        ZeoVideoView view = new ZeoVideoView(context);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Calling surfaceCreated on every registered callback with the fake holder is what lets
        // the view open its player here.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        MediaPlayerStateMachine player = new MediaPlayerStateMachine(view, 0);
        // With start 1000 and end 6000, the test expects getDuration to report 6000 and playback
        // to begin near 1000, even though playFrom is given 0.
        player.setStartPosition(1000);
        player.setEndPosition(6000);
        // The path goes straight into the shared context, not through the view, and playFrom opens
        // it from there.
        player.context.videoPath = path;

        player.playFrom(0);
        // Waits for both the PLAYING state and a position at the start; the assertion after it
        // allows 100 either way, so 900 to 1100 passes.
        waitFor(() -> player.context.currentState == PlayerState.PLAYER_STATE_PLAYING
                && player.getCurrentPosition() >= 1000);
        assertEquals(6000, player.getDuration());
        assertEquals(1000, player.getCurrentPosition(), 100);

        play(2000);
        // Two more seconds from about 1000 must reach at least 3000.
        assertTrue(player.getCurrentPosition() >= 3000);

        player.pause();
        waitFor(() -> player.context.currentState == PlayerState.PLAYER_STATE_PAUSED);
        int pausedAt = player.getCurrentPosition();
        play(1000);
        // A paused player must not move at all: exact equality after another second.
        assertEquals(pausedAt, player.getCurrentPosition());

        player.play();
        waitFor(player::isPlaying);
        // From at least 3000, four more seconds pass the 6000 end position.
        play(4000);
        // Played to the end, prepared again for the next play, and not restarted by itself.
        waitFor(() -> view.isInPlaybackState());
        play(1000);
        assertFalse(player.isPlaying());

        // The next play starts again at the start position.
        player.play();
        waitFor(() -> player.context.currentState == PlayerState.PLAYER_STATE_PLAYING
                && player.getCurrentPosition() >= 1000);
        assertEquals(1000, player.getCurrentPosition(), 100);
    }

    @Test
    public void aPathSetBeforeTheSurfaceExistsIsOpenedAsGivenOnceItDoes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaLibrary.init(null, context);
        String path = HostPlayback.media(context, context.getExternalFilesDir(null), "clip.mp4", 2, true).getPath();

        ZeoVideoView view = new ZeoVideoView(context);
        view.setVideoPath(path);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The expected source is built from the URI FileUtils.getUriFromPath gives for the same
        // path, and compared with what the shadow of the view's mediaPlayer recorded.
        assertEquals(DataSource.toDataSource(context, FileUtils.getUriFromPath(context, path)),
                shadowOf(view.mediaPlayer).getDataSource());
    }
}
