/*
 * Robolectric test of PlayerStateMachine instances whose actions run on HostPlayback's executor.
 * Two players are started the way the mini player starts a track. Resetting the first while its
 * seek holds the executor must not drop the second player's queued actions. tearDown stops the
 * executor after each test.
 */
package com.media.audio.player2;

import static com.taldanor.host.HostPlayback.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.media.audio.info.MediaInfo;
import com.taldanor.host.HostPlayback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerStateMachineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void tearDown() throws InterruptedException {
        HostPlayback.stopExecutor();
    }

    private MediaInfo track(int id, int seconds) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaInfo info = new MediaInfo();
        info.mediaId = id;
        info.fullPath = HostPlayback.media(context, dir.getRoot(), "track" + id + ".m4a", seconds, false).getPath();
        // Duration in milliseconds: 30 seconds gives 30000, which playTrack uses as the end.
        info.duration = seconds * 1000;
        return info;
    }

    /** As the mini player plays a track. */
    private static void playTrack(PlayerStateMachine player, MediaInfo track) {
        // The range is set before the data source, then the player is initialized and started at
        // 0.
        player.setVideoStart(0);
        player.setVideoEnd(track.getDuration());
        player.setDataSource(track.fullPath);
        player.initialize();
        player.startPlaying(0);
    }

    @Test
    public void resettingOnePlayerKeepsAnotherPlayersQueuedActions() throws Exception {
        PlayerStateMachine one = new PlayerStateMachine(0);
        playTrack(one, track(1, 30));
        waitFor(one::isPlaying);

        // A seek holds the executor until its completion arrives on the main looper, which is not
        // run meanwhile: the other player's actions wait in the queue.
        one.seekTo(5000);
        // Gives the seek time to take the executor before the second player's actions are queued
        // behind it.
        Thread.sleep(200);
        PlayerStateMachine two = new PlayerStateMachine(0);
        playTrack(two, track(2, 30));
        // The reset comes while the second player's actions are still waiting.
        one.reset();

        waitFor(two::isPlaying);
        assertTrue(two.isPlaying());
    }
}
