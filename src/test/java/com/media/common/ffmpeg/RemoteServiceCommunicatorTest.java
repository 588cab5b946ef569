/*
 * Robolectric tests that drive FFMPEGService through RemoteServiceCommunicator end to end.
 * FileProcessAction commands built from real ffmpeg argument lists go out with runAction, run in
 * the service and report back to an Events listener registered in setUp. Tests wait with
 * Host.idleUntil on the listener's fields, then check output files, media store rows, progress
 * values and the service's notifications. setUp connects the service and initialises MediaLibrary
 * before the listener is registered. tearDown unbinds before destroying the service. A separate
 * test runs DecoderEncoderAction on a looper thread.
 */
package com.media.common.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.media.common.MediaLibrary;
import com.media.common.action.ActionUtils;
import com.media.common.action.DecoderEncoderAction;
import com.media.common.action.FileAction;
import com.media.common.action.FileProcessAction;
import com.media.common.av.AVInfo;
import com.media.video.model.VideoInfo;
import com.taldanor.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * An action sent through the client runs in FFMPEGService and comes back with its result.
 * The client is set up as the application class does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteServiceCommunicatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServiceController<FFMPEGService> service;
    private RemoteServiceCommunicator communicator;
    private final Events events = new Events();

    /** Records what the client reports, and at success whether the output already has its store row. */
    private static final class Events implements FFmpegEventListener {
        /**
         * Percent values in the order they arrive; one test clears it between commands.
         */
        final List<Integer> progress = new ArrayList<>();
        FileAction success, failure;
        boolean scannedAtSuccess;

        @Override
        public void onProgress(int percent) {
            progress.add(percent);
        }

        @Override
        public void onSuccess(FileAction action) {
            // The store is queried while success is being reported, so the flag shows whether the
            // scan finished before success was reported.
            scannedAtSuccess = storeRows(action.getOutputFile()) == 1;
            success = action;
        }

        @Override
        public void onFailure(FileAction action) {
            failure = action;
        }

        @Override
        public void onCancel(FileAction action) {
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Host.register();
        service = Host.connectFfmpegService();
        communicator = new RemoteServiceCommunicator(app);
        MediaLibrary.init(communicator, app);
        FFMPEGService.runnerActivityClass = Activity.class;
        communicator.registerListener(events);
    }

    @After
    public void tearDown() {
        communicator.unbindService();
        service.destroy();
    }

    @Test
    public void trimRunsInTheServiceAndSucceedsAfterTheScan() throws Exception {
        File input = sine(4);
        File output = new File(tmp.getRoot(), "trim.mp3");
        // -re reads at the audio's own pace, so the 1.5 s trim runs long enough to report progress.
        FileProcessAction trim = trim(ffmpeg("-re", "-ss", "1", "-t", "1.5", "-i", input.getPath(), "-y", output.getPath()),
                input, output);
        // With notifications on, the service posts progress for this trim.
        trim.setShowNotification(true);

        communicator.runAction(RuntimeEnvironment.getApplication(), trim);
        // Either outcome ends the wait, so a failure shows up in the assertion rather than as a
        // timeout.
        Host.idleUntil(() -> events.success != null || events.failure != null);

        assertNotNull(events.success);
        assertEquals(output.getPath(), events.success.getOutputFile());
        assertTrue("scanned before success", events.scannedAtSuccess);
        // At least one reported value must fall within 1 to 100.
        assertTrue(events.progress.stream().anyMatch(p -> p > 0 && p <= 100));
        assertTrue(output.length() > 0);
    }

    @Test
    public void waveformActionSucceedsWithoutScanOrNotification() throws Exception {
        File output = new File(tmp.getRoot(), "wave.mp3");
        // The tone is generated by lavfi, so the action has no input path.
        FileProcessAction waveform = trim(ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "-y", output.getPath()),
                null, output);
        waveform.setActionIdDefault();

        communicator.runAction(RuntimeEnvironment.getApplication(), waveform);
        Host.idleUntil(() -> events.success != null || events.failure != null);

        assertNotNull(events.success);
        assertTrue(output.exists());
        assertFalse(events.scannedAtSuccess);
        // The service is expected to have posted no notification for this action.
        assertTrue(shadowOf(service.get().notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void aScanEndingAfterTheNextCommandStartedLeavesThatCommandItsProgress() throws Exception {
        File input = sine(4);
        File firstOut = new File(tmp.getRoot(), "first.mp3");
        File secondOut = new File(tmp.getRoot(), "second.mp3");
        FileProcessAction first = trim(ffmpeg("-re", "-t", "1", "-i", input.getPath(), "-y", firstOut.getPath()),
                input, firstOut);
        FileProcessAction second = trim(ffmpeg("-re", "-t", "1.5", "-i", input.getPath(), "-y", secondOut.getPath()),
                input, secondOut);
        first.setShowNotification(true);
        second.setShowNotification(true);
        // The message is expected as the notification title, which is how the loop below tells
        // that the second command is running.
        second.setMessage("second");

        communicator.runAction(RuntimeEnvironment.getApplication(), first);
        // The first command has reported progress, so it is running before the second is sent.
        Host.idleUntil(() -> !events.progress.isEmpty());
        communicator.runAction(RuntimeEnvironment.getApplication(), second);
        // The second command waits in the service's queue while the first runs.
        Host.idleUntil(() -> !service.get().messageQueue.isEmpty());
        // The first command's scan reports on the main thread, which stays still until the second runs.
        for (int i = 0; i < 1000 && !"second".equals(notificationTitle()); i++) {
            // Polls for at most 1000 × 20 ms, which is 20 seconds.
            Thread.sleep(20);
        }
        Host.idleUntil(() -> events.success != null);
        // The first command's progress is dropped after its success, so only the second's values
        // count below.
        events.progress.clear();
        Host.idleUntil(() -> events.success.getOutputFile().equals(secondOut.getPath()));

        assertEquals(secondOut.getPath(), events.success.getOutputFile());
        assertTrue(events.progress.stream().anyMatch(p -> p > 0));
    }

    private String notificationTitle() {
        Notification shown = shadowOf(service.get().notificationManager).getNotification(1234567);
        // Returns null when no notification with that id is shown, otherwise its title.
        return shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void commandAndInfoReadWaitingForOneBindBothRun() throws Exception {
        File input = sine(1);
        File output = new File(tmp.getRoot(), "copy.mp3");
        VideoInfo file = new VideoInfo();
        file.id = 1;
        file.fullPath = input.getPath();
        List<AVInfo> read = new ArrayList<>();

        // The command and the info read are both sent before the test idles, so both wait on the
        // same service bind.
        communicator.runAction(RuntimeEnvironment.getApplication(),
                trim(ffmpeg("-i", input.getPath(), "-y", output.getPath()), input, output));
        communicator.readAVInfo(RuntimeEnvironment.getApplication(), file, new AVInfoListener() {
            @Override
            public void onAVInfoRead(int id, AVInfo av, boolean success) {
                read.add(av);
            }

            @Override
            public void onSparseResult(SparseArray info) {
            }
        });
        Host.idleUntil(() -> (events.success != null || events.failure != null) && !read.isEmpty());

        assertNotNull(events.success);
        // Exactly one info reply, for the input file.
        assertEquals(1, read.size());
        assertEquals(input.getPath(), read.get(0).m_FullPath);
    }

    @Test
    public void missingInputFailsAndItsOutputCanBeDeleted() throws Exception {
        File input = new File(tmp.getRoot(), "missing.mp3");
        // newFile creates the file, so the check after deletion shows that deleteOutput removed a
        // file that existed.
        File output = tmp.newFile("partial.mp3");

        communicator.runAction(RuntimeEnvironment.getApplication(),
                trim(ffmpeg("-i", input.getPath(), "-y", output.getPath()), input, output));
        Host.idleUntil(() -> events.failure != null || events.success != null);

        assertNotNull(events.failure);
        assertTrue(events.failure.isFailed());
        // The runner deletes the failed action's output as it comes back from the service.
        ActionUtils.deleteOutput(events.failure);
        assertFalse(output.exists());
    }

    @Test
    public void aTranscodeRunOnAThreadWithALooperEnds() throws Exception {
        DecoderEncoderAction transcode = new DecoderEncoderAction();
        transcode.setInputFile(sine(1).getPath());
        transcode.setOutputFile(new File(tmp.getRoot(), "out.mp4").getPath());
        HandlerThread caller = new HandlerThread("caller");
        caller.start();
        CompletableFuture<Boolean> result = new CompletableFuture<>();

        // doAction runs on the caller thread's looper, and the future carries its result back.
        new Handler(caller.getLooper()).post(() -> result.complete(transcode.doAction()));

        // The transcoder stand-in reports a failure, as there is no MediaCodec here.
        assertFalse(result.get(10, TimeUnit.SECONDS));
        // Ends the looper thread once the result is in.
        caller.quit();
    }

    private FileProcessAction trim(String[] argv, File input, File output) {
        FileProcessAction action = new FileProcessAction(180);
        action.setCommandArgs(argv);
        action.setInputPath(input == null ? null : input.getPath());
        action.setOutputPath(output.getPath());
        return action;
    }

    private static String[] ffmpeg(String... args) {
        // The program name goes first, then the given arguments: ffmpeg("-i", "a") gives
        // ["ffmpeg", "-i", "a"].
        String[] argv = new String[args.length + 1];
        argv[0] = "ffmpeg";
        System.arraycopy(args, 0, argv, 1, args.length);
        return argv;
    }

    private File sine(int seconds) throws Exception {
        // Every call writes the same name, so a second call in one test would overwrite the first
        // file.
        File file = new File(tmp.getRoot(), "sine.mp3");
        Host.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }

    private static int storeRows(String path) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[] {path}, null)) {
            // Counts store rows whose _data equals the path. A null cursor counts as 0, and
            // try-with-resources skips close on a null resource.
            return c == null ? 0 : c.getCount();
        }
    }
}
