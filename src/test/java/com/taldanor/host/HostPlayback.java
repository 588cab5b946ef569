/*
 * Static helpers that let tests drive playback and the ActionExecutor's background thread under
 * Robolectric. media makes a real file and registers its length with the shadow MediaPlayer.
 * waitFor and play pump the main looper while that thread works, and play also confirms after each
 * clock step that the executor has reached what the step queued. stopExecutor ends the thread so
 * no worker outlives a test.
 */
package com.taldanor.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.media.common.action.Action;
import com.media.common.action.ActionExecutor;
import com.media.common.action.StopAction;
import com.media.common.player.PlayerAction;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Host glue for the player tests: media files made by ffmpeg and given to Robolectric's
 * MediaPlayer with their duration (the device's part), the main looper run while the
 * ActionExecutor's thread works, and the play clock moved on.
 */
public final class HostPlayback {

    private HostPlayback() {
    }

    /** An ffmpeg-made file of that many seconds, known to MediaPlayer by path and by URI. */
    public static File media(Context context, File dir, String name, int seconds, boolean video)
            throws Exception {
        File file = new File(dir, name);
        String source = video
                ? "testsrc=size=64x48:rate=5:duration=" + seconds
                : "sine=frequency=440:duration=" + seconds;
        Host.ffmpeg("-f", "lavfi", "-i", source, file.getPath());
        // Robolectric's MediaInfo takes the duration in milliseconds and a preparation delay, so
        // 20 seconds becomes 20000 with no delay before the player is prepared.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
        // ShadowMediaPlayer looks media up by exact data source, and the app may open a file by
        // plain path or by either URI form, so each form gets its own entry with the same info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                com.media.common.hash.FileUtils.getUriFromPath(context, file.getPath())), info);
        return file;
    }

    /** Runs the main looper until the condition holds (the executor works on its own thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall time at most; the failing assert ends a hung wait instead of looping
        // forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs what the executor's thread posted to the main looper, which is often
            // what makes the condition true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Moves the play clock on in small steps, running one of the executor's idle ticks after each. */
    public static void play(int ms) throws InterruptedException {
        // Steps of at most 100 ms: play(250) advances 100, then 100, then 50.
        for (int done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
            long end = System.currentTimeMillis() + 1000;
            // Waits up to one second of wall time for the executor's thread to post its tick to
            // the main looper; if nothing arrives, the step goes on anyway.
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // What the tick queued (such as the pause at a range's end) runs before the clock moves on.
            CountDownLatch ran = new CountDownLatch(1);
            // A no-op action with priority 0 queued after the tick's work; its countdown shows the
            // executor has reached it and got past what came before it.
            ActionExecutor.getInstance().enqueue(new Action() {
                @Override
                public boolean doAction() {
                    ran.countDown();
                    return true;
                }

                @Override
                public PlayerAction getActionType() {
                    return PlayerAction.PLAYER_ACTION_NULL;
                }

                @Override
                public int getPriority() {
                    return 0;
                }

                @Override
                public boolean isNotifyInUiThread() {
                    return false;
                }
            });
            waitFor(() -> ran.getCount() == 0);
        }
    }

    /** Ends the executor's thread, so the next test starts a fresh one on its own main looper. */
    public static void stopExecutor() throws InterruptedException {
        ActionExecutor executor = ActionExecutor.getInstance();
        // Clearing first puts the StopAction next in line, so leftover work from the finished test
        // never runs.
        executor.actionQueue.clear();
        executor.enqueue(new StopAction());
        // Waits at most five seconds for the thread to end, so a stuck thread cannot hang the
        // teardown.
        executor.thread.join(5000);
    }
}
