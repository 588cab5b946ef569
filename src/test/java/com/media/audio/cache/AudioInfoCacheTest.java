/*
 * Robolectric tests of AudioInfoCache and VideoAvInfoCache against a connected ffmpeg service.
 * They make real media files with the host ffmpeg, ask the caches for AV info, and wait on
 * Host.idleUntil until listener callbacks land. setUp registers the host, connects the service and
 * hands a communicator to MediaLibrary before any cache read. tearDown unbinds the communicator,
 * then destroys the service. Both caches are singletons, so the reload test clears the static
 * instance by reflection to act like a fresh process. The lock test holds each cache's monitor to
 * show that writes wait for readers.
 */
package com.media.audio.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.media.audio.info.MediaInfo;
import com.media.common.MediaLibrary;
import com.media.common.av.AVInfo;
import com.media.common.ffmpeg.AVInfoListener;
import com.media.common.ffmpeg.FFMPEGService;
import com.media.common.ffmpeg.RemoteServiceCommunicator;
import com.media.video.cache.VideoAvInfoCache;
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
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** AV info read through the ffmpeg service, kept in preferences, handed to each waiting listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioInfoCacheTest {

    /**
     * Holds the generated media files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServiceController<FFMPEGService> service;
    private RemoteServiceCommunicator communicator;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Order matters: the host is registered before the service is connected, and the
        // communicator exists before MediaLibrary.init receives it.
        Host.register();
        service = Host.connectFfmpegService();
        communicator = new RemoteServiceCommunicator(app);
        MediaLibrary.init(communicator, app);
    }

    @After
    public void tearDown() {
        // The client unbinds before the service it is bound to is destroyed.
        communicator.unbindService();
        service.destroy();
    }

    @Test
    public void infoReadThroughTheServiceIsThereAfterAReload() throws Exception {
        // Track id 5 over a 2 second tone, so the duration check below expects 2000 within 100.
        MediaInfo track = track(5, sine("a.mp3", 2));
        Map<Integer, AVInfo> read = new HashMap<>();

        // The callback receives the media id and its AVInfo, so the map is keyed by id. The read
        // is asynchronous, hence the wait that follows.
        AudioInfoCache.getInstance().readInfo(track, read::put);
        Host.idleUntil(() -> read.containsKey(5));

        AVInfo av = read.get(5);
        assertNotNull(av);
        assertEquals(2000, av.m_Duration, 100);
        assertEquals("mp3", av.m_AudioCodecName);
        assertEquals(1, av.m_NumOfAudioStreams);
        assertEquals(0, av.m_NumOfVideoStreams);

        // As in a new process: a new cache loads the entry back from preferences, no service needed.
        Host.idleUntil(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("AVInfoCacheAudio", Context.MODE_PRIVATE).contains("5"));
        // Clears the static singleton so the next getInstance builds a new cache with nothing in
        // memory.
        Field instance = AudioInfoCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AudioInfoCache reloaded = AudioInfoCache.getInstance();
        reloaded.reset();
        // Waiting for hasInfo(5) makes sure entry 5 is back in memory before readInfo is called.
        Host.idleUntil(() -> reloaded.hasInfo(5));
        Map<Integer, AVInfo> cached = new HashMap<>();
        reloaded.readInfo(track, cached::put);

        // Checked straight after readInfo with no wait, so a cached entry must reach the listener
        // before readInfo returns.
        assertNotNull(cached.get(5));
        assertEquals(av.m_Duration, cached.get(5).m_Duration);
        assertEquals("mp3", cached.get(5).m_AudioCodecName);
    }

    @Test
    public void eachWaitingListenerGetsItsOwnReply() throws Exception {
        Map<Integer, AVInfo> first = new HashMap<>();
        Map<Integer, AVInfo> second = new HashMap<>();
        Map<Integer, AVInfo> video = new HashMap<>();
        File clip = new File(tmp.getRoot(), "clip.mp4");
        // A 1 second, 64x48, 10 fps MPEG-4 clip, so its info should show one video stream.
        Host.ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=1", "-c:v", "mpeg4", clip.getPath());
        VideoInfo clipInfo = new VideoInfo();
        clipInfo.id = 30;
        clipInfo.fullPath = clip.getPath();

        AudioInfoCache.getInstance().readInfo(track(10, sine("one.mp3", 1)), first::put);
        VideoAvInfoCache.getInstance().readAVInfo(clipInfo, video::put);
        AudioInfoCache.getInstance().readInfo(track(20, sine("three.mp3", 3)), second::put);
        // The wait ends at three replies in total, which a listener receiving another's reply
        // would also reach; the size check at the end catches that.
        Host.idleUntil(() -> first.size() + second.size() + video.size() == 3);

        assertEquals(1000, first.get(10).m_Duration, 100);
        assertEquals(3000, second.get(20).m_Duration, 100);
        assertEquals(1, video.get(30).m_NumOfVideoStreams);
        assertTrue(first.size() == 1 && second.size() == 1 && video.size() == 1);
    }

    @Test
    public void aResultOrTheStoredMapWaitsWhileAReaderHoldsTheCache() throws Exception {
        AudioInfoCache audio = AudioInfoCache.getInstance();
        VideoAvInfoCache video = VideoAvInfoCache.getInstance();
        SparseArray<AVInfo> stored = new SparseArray<>();
        // Entry 7 is cloned per write so each call gets its own array.
        stored.put(7, new AVInfo());
        // Both write paths, a single result and a whole stored map, are tried on both caches.
        assertWaitsForReader(audio, () -> audio.onAVInfoRead(7, new AVInfo(), true), () -> audio.hasInfo(7));
        assertWaitsForReader(audio, () -> audio.onSparseResult(stored.clone()), () -> audio.hasInfo(7));
        assertWaitsForReader(video, () -> video.onAVInfoRead(7, new AVInfo(), true), () -> video.hasInfo(7));
        assertWaitsForReader(video, () -> video.onSparseResult(stored.clone()), () -> video.hasInfo(7));
    }

    /** While the test reads under the cache's lock, as getInfo and hasInfo do, the write does not land. */
    private static void assertWaitsForReader(AVInfoListener cache, Runnable write, BooleanSupplier written)
            throws Exception {
        Thread writer = new Thread(write);
        // An empty map is written first, outside the lock, so an entry 7 left by a previous call
        // is gone and the check under the lock starts false.
        cache.onSparseResult(new SparseArray<AVInfo>());
        synchronized (cache) {
            writer.start();
            // Spins until the writer blocks on the monitor or finishes. If it finishes without
            // blocking, the assertFalse below catches a write that skipped the lock.
            while (writer.getState() != Thread.State.BLOCKED && writer.getState() != Thread.State.TERMINATED) {
                Thread.sleep(1);
            }
            // hasInfo runs on this thread, which already owns the monitor, so it does not wait.
            assertFalse(written.getAsBoolean());
        }
        // Once the lock is released the write must land within 5 seconds.
        writer.join(5000);
        assertTrue(written.getAsBoolean());
    }

    private static MediaInfo track(int id, File file) {
        MediaInfo info = new MediaInfo();
        info.mediaId = id;
        info.fullPath = file.getPath();
        return info;
    }

    private File sine(String name, int seconds) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // A 440 Hz tone of the given length, encoded in the format the file extension names.
        Host.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }
}
