/*
 * Robolectric tests of the video list, its audio extraction and the trim screen it opens. Each
 * test starts from two three-second videos that ffmpeg writes into a fresh temporary folder and
 * that are entered in the media store: one carries a sine sound track and one is silent. The list
 * activity is built only after the sort preference is set to size. The tests drive screens with
 * clicks, long clicks and touches, pick up each started activity from the shadow's queue, and wait
 * on Host.idleUntil for a condition before asserting it. Extraction results are checked through
 * the runner's result fragment and the one row it leaves in the audio store.
 */
package com.taldanor.videokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.media.common.ffmpeg.FFMPEGService;
import com.media.video.cache.VideoAvInfoCache;
import com.media.video.player.ZeoVideoView;
import com.taldanor.R;
import com.taldanor.host.Host;
import com.taldanor.host.HostPlayback;
import com.taldanor.ui.VideoTimelinePlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/** The video list, audio extraction from it, and the video trim screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * A new folder for each test, deleted afterwards, so file paths such as sound.mp4 refer to
     * this test's own videos and frames.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept so that tearDown can destroy the service that setUp connected.
     */
    private ServiceController<FFMPEGService> service;
    private VideoListActivity list;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        Host.register();
        service = Host.connectFfmpegService();
        // The cache outlives a test, and each test's media store gives its videos the same ids.
        VideoAvInfoCache.getInstance().infoCache.clear();
        // Granted before the activity is created below, so its first start already finds both
        // storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 160x120 at 10 frames per second for 3 s gives 30 frames, which the trim test relies on
        // when it registers frames 0 to 29.
        video("silent.mp4", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "3");
        // The sine source never ends on its own, so -t 3 and -shortest cap the output at the
        // video's 3 s.
        video("sound.mp4", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i", "sine",
                "-t", "3", "-shortest");
        // commit writes synchronously, so the activity built next reads the size order.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref.sorting_order", "size").commit();
        // setup() runs the activity through create, start and resume, so the list is filled before
        // any test reads its rows.
        list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        rows = list.findViewById(R.id.video_list);
    }

    @After
    public void tearDown() throws InterruptedException {
        HostPlayback.stopExecutor();
        service.destroy();
    }

    /** An ffmpeg-made video with its media store row; the host's player knows its length. */
    private void video(String name, String... input) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // Grows the arguments by one slot and puts the output path in it as ffmpeg's last
        // argument: six input arguments become seven, with the path at index 6.
        String[] args = Arrays.copyOf(input, input.length + 1);
        args[input.length] = file.getPath();
        Host.ffmpeg(args);
        Host.scan(file);
        // Registers the file's URI with the shadow player as 3000 ms long and prepared with no
        // delay; the trim handle times below are fractions of these 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private String row(int position, String field) {
        // Each adapter item is a map of fields; a field that is missing gives a
        // NullPointerException rather than a failed assertion.
        return ((Map<?, ?>) rows.getAdapter().getItem(position)).get(field).toString();
    }

    /** Follows the runner screen the intent starts to its result card; returns the output's store row. */
    private static Cursor run(Intent intent) throws InterruptedException {
        // Fails early if the intent targets anything other than the runner screen.
        assertEquals(AndrovidRunnerActivity.class.getName(), intent.getComponent().getClassName());
        AndrovidRunnerActivity runner = Robolectric.buildActivity(AndrovidRunnerActivity.class, intent).setup().get();
        Host.idleUntil(() -> runner.getSupportFragmentManager().findFragmentByTag("AudioResultFragment") != null);
        // Asserted again because idleUntil can stop waiting without the fragment having appeared.
        assertTrue(runner.getSupportFragmentManager().findFragmentByTag("AudioResultFragment") != null);
        Cursor audio = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        // Exactly one row is expected, because each test's store holds only the output of this
        // run.
        assertEquals(1, audio.getCount());
        // The cursor starts before the first row, so callers could not read columns without this
        // move.
        audio.moveToFirst();
        return audio;
    }

    @Test
    public void listsVideosInTheSettingsOrderAndTapOpensTheTrimScreen() {
        // Sorted by size, larger first: the video with a sound track is the larger one.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("sound", row(0, "name"));
        // The failure message shows the real info; the expected shape is a 00:03 duration, a size
        // in KB, the 120 px height and the MP4 container.
        assertTrue(row(0, "info"), row(0, "info").matches("00:03 \\| .* KB \\| 120p \\| MP4"));
        assertEquals("silent", row(1, "name"));

        // Position 1 is the silent video, because the larger sound video sorts first.
        rows.performItemClick(null, 1, 1);
        Intent trim = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        // The trim screen gets the chosen video in a bundle, and its text must name the silent
        // file.
        assertTrue(trim.getBundleExtra("Vid.Bundle.Key").toString().contains("silent.mp4"));
    }

    @Test
    public void longTapRefusesAVideoWithoutAudioAndExtractsTheChosenFormat() throws Exception {
        // Position 1 is the silent video, which has no audio stream, so a message dialog is
        // expected instead of the format list.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(list.getString(R.string.VIDEO_NOT_CONTAIN_AUDIO), message.getText().toString());
        assertNull(list.getSupportFragmentManager().findFragmentByTag("AudioFormatListDialog"));

        // The video's AV info is read through the service before the formats are offered.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        Host.idleUntil(() -> list.getSupportFragmentManager().findFragmentByTag("AudioFormatListDialog") != null);
        AlertDialog formats = (AlertDialog) ((DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag("AudioFormatListDialog")).getDialog();
        ListAdapter items = formats.getListView().getAdapter();
        // The format list is checked at positions 2 and 3, and position 3 (WAV) is the one chosen
        // next.
        assertEquals(".M4A (original format)", items.getItem(2));
        assertEquals(".WAV", items.getItem(3));
        formats.getListView().performItemClick(null, 3, 3);

        Cursor audio = run(shadowOf(list).getNextStartedActivity());
        String output = audio.getString(audio.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        // The output takes the video's base name with a _00 suffix and the chosen extension.
        assertTrue(output, output.endsWith("/sound_00.wav"));
        // At least 2900 ms of the 3000 ms video, which leaves slack for encoder rounding.
        assertTrue(audio.getLong(audio.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) >= 2900);
    }

    @Test
    public void trimScreenPlaysShowsFramesAndExtractsTheRangeAsMp3() throws Exception {
        // The video's sound track is MP3, the format the range is extracted to.
        File sound = new File(tmp.getRoot(), "sound.mp4");
        File mp3 = new File(tmp.getRoot(), "mp3.mp4");
        // Copies the video track and re-encodes only the audio; the rename below then puts the MP3
        // version at the path the store row already names.
        Host.ffmpeg("-i", sound.getPath(), "-c:v", "copy", "-c:a", "libmp3lame", mp3.getPath());
        assertTrue(mp3.renameTo(sound));
        // The device's decoder: every frame of the video, decoded by ffmpeg, at its time.
        Host.ffmpeg("-i", sound.getPath(), "-start_number", "0", new File(tmp.getRoot(), "frame%02d.png").getPath());
        for (int i = 0; i < 30; i++) {
            Bitmap frame = BitmapFactory.decodeFile(new File(tmp.getRoot(), String.format("frame%02d.png", i)).getPath());
            // Frame times are in microseconds, so frame i sits at i tenths of a second: frame 5 is
            // at 500000 µs, which is 0.5 s.
            ShadowMediaMetadataRetriever.addFrame(sound.getPath(), i * 100000L, frame);
        }
        // Position 0 is the sound video, now with MP3 audio.
        rows.performItemClick(null, 0, 0);
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // The surface comes up as on a device; the video then plays, and a tap pauses and plays it.
        ZeoVideoView video = trim.findViewById(R.id.videoview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        // Robolectric does not create the surface itself, so every registered callback is told
        // that it was created, as a device would tell them.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Host.idleUntil(video::isPlaying);
        assertTrue(video.isPlaying());
        // A tap toggles playback: the first one pauses and the second one resumes.
        tap(video);
        Host.idleUntil(() -> !video.isPlaying());
        assertFalse(video.isPlaying());
        tap(video);
        Host.idleUntil(video::isPlaying);
        assertTrue(video.isPlaying());

        // The strip's five 56 dp slots (320 px wide) each show a 160x120 frame of the video.
        View timeline = trim.findViewById(R.id.video_timeline_view);
        Host.idleUntil(() -> videoFrames(timeline) == 5);
        assertEquals(5, videoFrames(timeline));

        // Handles (16 dp margins, 288 px track) dragged to a quarter and three quarters: 0.75-2.25 s.
        drag(timeline, 16, 88);
        // The end handle starts at 16 + 288 = 304 px; 16 + 288 × 3/4 = 232 px, and 3000 ms × 0.75
        // = 2250 ms.
        drag(timeline, 304, 232);
        assertEquals(750, trim.trimStart);
        assertEquals(2250, trim.trimEnd);

        shadowOf(trim).clickMenuItem(R.id.option_convert_audio);
        // peek leaves the intent in the queue, so getNextStartedActivity below can still take it.
        Host.idleUntil(() -> shadowOf(trim).peekNextStartedActivity() != null);
        Cursor audio = run(shadowOf(trim).getNextStartedActivity());
        assertTrue(audio.getString(audio.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)).endsWith("/sound_00.mp3"));
        // The store's duration is the one ffprobe reads from the file.
        long duration = audio.getLong(audio.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
        // The range is 2250 - 750 = 1500 ms; the bounds give it slack, and the message shows the
        // actual duration.
        assertTrue("" + duration, duration >= 1450 && duration <= 1600);
    }

    @Test
    public void aTimelineTooNarrowForOneFrameDrawsNone() {
        VideoTimelinePlayView timeline = new VideoTimelinePlayView(list);
        timeline.setVideoPath(new File(tmp.getRoot(), "sound.mp4").getPath());
        // 60 px is 60 dp here: less than a 56 dp frame beside the 16 dp margin.
        timeline.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(78, View.MeasureSpec.EXACTLY));
        // Lays the view out 60 px wide, so the 16 px margin leaves only 44 px, which is less than
        // one 56 px frame.
        timeline.layout(0, 0, 60, 78);
        assertEquals(0, videoFrames(timeline));
    }

    /** A touch where the device puts it: into the window, at that point of the view. */
    private static void touch(View view, int action, float x, float y) {
        // The view's top-left corner in window coordinates, so that x and y can be given relative
        // to the view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Dispatched from the root, so the event reaches the view through the normal hit testing.
        // downTime and eventTime are both 0, and the metaState is 0.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    private static void tap(View view) {
        // Down and up at the same point, (10, 10) inside the view, with no move between them.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    private static void drag(View view, float from, float to) {
        // All three events keep y at 40, so the drag runs purely horizontally from one x to the
        // other.
        touch(view, MotionEvent.ACTION_DOWN, from, 40);
        touch(view, MotionEvent.ACTION_MOVE, to, 40);
        touch(view, MotionEvent.ACTION_UP, to, 40);
    }

    /** How many video frames (160x120) the view draws, as Robolectric describes the drawing. */
    private static int videoFrames(View view) {
        // The bitmap takes the view's own size, so the view must already be laid out with a
        // nonzero width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Limit -1 keeps trailing empty parts, so the number of pieces minus one is exactly the
        // number of matches: a description with two draws splits into 3 pieces and gives 2.
        return shadowOf(bitmap).getDescription().split("taken from Rect\\(0, 0 - 160, 120\\)", -1).length - 1;
    }
}
