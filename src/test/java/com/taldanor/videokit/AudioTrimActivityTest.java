/*
 * Drives the audio trim editor end to end with real ffmpeg work. open makes a tone file, scans it
 * into the media store and starts the editor as the track list does. next follows each started
 * screen, first registering its output's length with the media shadows. Helpers tap gallery tiles
 * to open effect panels, send touches and read private fields by reflection. The tests cover the
 * waveform and range bar, the effect panels, preview and apply runs checked with ffprobe and
 * jaudiotagger, failure and cancel paths, and the back button.
 */
package com.taldanor.videokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.audio.info.MediaInfo;
import com.media.audio.list.AudioListManager;
import com.media.audio.player2.PlayerStateMachine;
import com.media.common.player.PlayerState;
import com.media.common.action.ActionUtils;
import com.media.common.action.FileAction;
import com.media.common.ffmpeg.FFMPEGService;
import com.media.common.fragment.AndrovidRunnerFailFragment;
import com.media.common.util.DisplayUtils;
import com.taldanor.R;
import com.taldanor.drawer.ActivityUtils;
import com.taldanor.effects.AudioEchoEffect;
import com.taldanor.effects.AudioEffectFactory;
import com.taldanor.effects.AudioFadeEffect;
import com.taldanor.effects.AudioLoopEffect;
import com.taldanor.effects.OutputTypeEffect;
import com.taldanor.effects.TempoEffect;
import com.taldanor.effects.VolumeLevelEffect;
import com.taldanor.gui.SimpleAudioPlayerFragment;
import com.taldanor.host.Host;
import com.taldanor.host.HostPlayback;
import com.taldanor.ui.AudioRangeSeekBar;
import com.taldanor.ui.AudioWaveformUtil;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The trim editor opened on an ffmpeg-made file as the track list opens it, ffmpeg
 * working through the service.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTrimActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application of the test being run; JUnit makes a new test instance for each test, so
     * this is read afresh every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The ffmpeg service the editor's runs go through, connected in setUp and destroyed in
     * tearDown.
     */
    private ServiceController<FFMPEGService> service;
    /**
     * The track that open or failedWaveform set up last; tests compare paths and lengths against
     * it.
     */
    private MediaInfo song;

    @Before
    public void setUp() {
        // Registered before the media store or the ffmpeg service is touched.
        Host.register();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service = Host.connectFfmpegService();
    }

    @After
    public void tearDown() throws Exception {
        // The service goes first, then the executor's thread, so no run of this test lives on into
        // the next.
        service.destroy();
        HostPlayback.stopExecutor();
    }

    /**
     * A tone of that length in the media store, opened in the editor (with a cached waveform, as
     * an earlier opening leaves it, or not); returns once its waveform is shown.
     */
    private AudioTrimActivity open(String name, int seconds, boolean cached) throws Exception {
        // HostPlayback.media makes the tone with ffmpeg and registers its length, so a 20-second
        // file plays as 20000 ms.
        File file = HostPlayback.media(app, tmp.getRoot(), name, seconds, false);
        song = AudioListManager.getInstance().getMediaInfoFromUri(Host.scan(file), app);
        if (cached) {
            // A 600x180 red PNG written where the editor looks for the track's waveform image, so
            // it finds one already there; the cancel test then expects no waveform dialog at all.
            Host.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=600x180", "-frames:v", "1",
                    AudioWaveformUtil.getThumbnailPath(song));
        }
        AudioTrimActivity trim = start(song);
        // Waits for the range bar fragment; failedWaveform shows that it never comes when the
        // waveform cannot be made.
        Host.idleUntil(() -> rangeBar(trim) != null);
        return trim;
    }

    /** The editor as ActivityUtils.startAudioTrim starts it. */
    private static AudioTrimActivity start(MediaInfo file) {
        // A plain activity takes the track list's place as the one that starts the editor; the
        // intent it started is what next reads.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startAudioTrim(list, file, null);
        return next(list, AudioTrimActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // An output length of 0 registers nothing, for screens whose output is never played or
        // read.
        return next(from, type, 0);
    }

    /**
     * The screen the last one started; the output of the action it runs, of that length, is
     * known to the host's media player and metadata reader, as on a device.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type, int outputMs) {
        // Each call takes the last started intent away, so a second next for one start gets null
        // and fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (outputMs > 0) {
            // The output path is read from the action the intent carries, the same action the
            // screen will run.
            String output = ActionUtils.createActionFromBundle(intent.getExtras()).getOutputFile();
            // Registered before the screen is built, because a file made during the run would
            // otherwise be unknown to the player and the metadata reader; a 15-second preview
            // registers 15000.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(output), new ShadowMediaPlayer.MediaInfo(outputMs, 0));
            // Metadata values are strings, so 15000 is stored as "15000".
            ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + outputMs);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static AudioRangeSeekBar rangeBar(AudioTrimActivity trim) {
        // Null until the editor has added the range bar fragment to its container.
        return (AudioRangeSeekBar) trim.getSupportFragmentManager().findFragmentById(R.id.audio_range_seekbar_container);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Walks up from the runtime class, so fields declared in a superclass are found too; the
        // first class that declares the name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name; callers inside wait
        // conditions catch it and treat it as not ready yet.
        throw new NoSuchFieldException(name);
    }

    /** Taps the gallery tile of the effect at that place (trim type, level, loop, fade, echo, tempo, tags, save as, format). */
    private static ViewGroup panel(AudioTrimActivity trim, int tile) {
        // The tile order in the gallery is fixed, tile 0 being trim type and tile 8 format; the
        // icon inside a tile is what takes the click.
        ViewGroup gallery = trim.findViewById(R.id.audio_effects_gallery_container);
        gallery.getChildAt(tile).findViewById(R.id.effect_galery_icon).performClick();
        // Every panel opens in this one container, which the panels test expects to hold exactly
        // one child.
        return trim.findViewById(R.id.audio_effects_settings_container);
    }

    private static void click(View panel, int id) {
        panel.findViewById(id).performClick();
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private static void idle(int ms) {
        // Moves the main looper's clock on by that many milliseconds and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x) {
        // Down time and event time are both now; y is the vertical middle, so the touch lands on
        // the bar, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x,
                view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void waveformIsDrawnCachedAndTheRangeBarPlaysItsRange() throws Exception {
        AudioTrimActivity trim = open("song.mp3", 20, false);
        AudioRangeSeekBar bar = rangeBar(trim);
        File png = new File(AudioWaveformUtil.getThumbnailPath(song));
        // A non-empty PNG at the thumbnail path shows the drawn waveform was cached for the next
        // opening.
        assertTrue(png.length() > 0);
        assertFalse("progress dialog closed", ShadowDialog.getLatestDialog().isShowing());
        // A new range covers the whole track, from 0 to its duration.
        assertEquals(0, bar.startTime);
        assertEquals(song.getDuration(), bar.endTime);
        View timeline = ((HorizontalScrollView) trim.findViewById(R.id.audio_timeline_view_scroll)).getChildAt(0);
        // The waveform bitmap reaches the timeline view later than the range bar appears, so it
        // gets its own wait.
        Host.idleUntil(() -> {
            try {
                return field(timeline, "waveform") != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertNotNull("waveform bitmap shown", field(timeline, "waveform"));

        // The left handle dragged a quarter of the track in.
        int pad = DisplayUtils.dpToPx(trim, 16);
        // The track runs between 16 dp margins on both sides, so its width is the view's width
        // less 32 dp, and the left handle starts at pad.
        int track = timeline.getMeasuredWidth() - DisplayUtils.dpToPx(trim, 32);
        touch(timeline, MotionEvent.ACTION_DOWN, pad);
        touch(timeline, MotionEvent.ACTION_MOVE, pad + track / 4f);
        touch(timeline, MotionEvent.ACTION_UP, pad + track / 4f);
        // A quarter of a 20 s track is 5000 ms; 100 ms of slack covers rounding from pixels to
        // time.
        assertEquals(song.getDuration() / 4, bar.startTime, 100);

        // The range bar's own player, read from a private field.
        PlayerStateMachine player = field(bar, "player");
        // After the drag, playback runs from the new range start, not from 0.
        HostPlayback.waitFor(() -> player.isPlaying() && player.getCurrentPosition() >= bar.startTime);
        // Play-pause pauses it, so the position stays put for the next step.
        click(bar.getView(), R.id.play_pause_button);
        HostPlayback.waitFor(() -> !player.isPlaying());
        int at = player.getCurrentPosition();
        click(bar.getView(), R.id.forward_button);
        // Forward skips at least 2 s past the paused position.
        HostPlayback.waitFor(() -> player.getCurrentPosition() >= at + 2000);
        click(bar.getView(), R.id.replay_button);
        // Replay goes back below where forward took it.
        HostPlayback.waitFor(() -> player.getCurrentPosition() < at + 2000);

    }

    @Test
    public void failedWaveformClosesItsDialogAndSaysSo() throws Exception {
        // Registered as a 5 s track and scanned while still valid, so both the store row and the
        // player know it.
        File file = HostPlayback.media(app, tmp.getRoot(), "broken.mp3", 5, false);
        song = AudioListManager.getInstance().getMediaInfoFromUri(Host.scan(file), app);
        // Three bytes replace the audio after the scan, so only making the waveform fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        AudioTrimActivity trim = start(song);
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(trim.getString(R.string.CANNOT_LOAD_FILE), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No range bar is added after the failure.
        assertNull(rangeBar(trim));

        // Without the range bar, apply and preview take the whole file.
        shadowOf(trim).clickMenuItem(R.id.option_apply_action);
        // The applied action's input is the original file.
        FileAction applied = ActionUtils.createActionFromBundle(shadowOf(trim).getNextStartedActivity().getExtras());
        assertEquals(song.fullPath, applied.getInputFile());
        // The preview from tile 1 runs from 0 to the full duration, as no range is set.
        click(panel(trim, 1), R.id.effectSettingsPreviewPlayButton);
        FileAction previewed = ActionUtils.createActionFromBundle(shadowOf(trim).getNextStartedActivity().getExtras());
        assertEquals(0, previewed.getStartTime());
        assertEquals(song.getDuration(), previewed.getEndTime());
    }

    @Test
    public void panelsOpenAndOkKeepsWhatCancelDrops() throws Exception {
        AudioTrimActivity trim = open("song.mp3", 20, false);
        // All nine tiles open a panel with a title, and cancel closes it.
        for (int tile = 0; tile < 9; tile++) {
            ViewGroup panel = panel(trim, tile);
            assertEquals(1, panel.getChildCount());
            assertFalse(text(panel, R.id.audio_effect_title).isEmpty());
            click(panel, R.id.effectSettingsCancelButton);
            // A second of looper time lets each close finish before the next tile is tapped.
            idle(1000);
        }

        // The factory hands back the effect object this track's panel edits, so its fields show
        // what OK stored.
        AudioFadeEffect fade = (AudioFadeEffect) AudioEffectFactory.getEffect("AudioFade", song);
        ViewGroup panel = panel(trim, 3);
        // Fade lengths move in steps of 0.5 s: two presses give a fade-in of 1.0, and one press
        // gives a fade-out of 0.5.
        click(panel, R.id.audio_fade_in_increase_btn);
        click(panel, R.id.audio_fade_in_increase_btn);
        click(panel, R.id.audio_fade_out_increase_btn);
        click(panel, R.id.effectSettingsOKButton);
        idle(1000);
        assertEquals(1.0f, fade.fadeInLength, 0);
        assertEquals(0.5f, fade.fadeOutLength, 0);
        panel = panel(trim, 3);
        click(panel, R.id.audio_fade_in_increase_btn);
        // Cancel drops the extra press: the effect keeps 1.0, and the reopened panel shows it.
        click(panel, R.id.effectSettingsCancelButton);
        idle(1000);
        assertEquals(1.0f, fade.fadeInLength, 0);
        assertEquals("1.0", text(panel(trim, 3), R.id.audio_fade_in_length));

        AudioLoopEffect loop = (AudioLoopEffect) AudioEffectFactory.getEffect("AudioLoop", song);
        panel = panel(trim, 2);
        // The loop panel uses the fade-in increase id for its loop count; one press takes the
        // count to 2 and shows the crossfade control.
        click(panel, R.id.audio_fade_in_increase_btn);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.audio_crossfade_container).getVisibility());
        // One crossfade press gives 0.5 s.
        click(panel, R.id.audio_crossfade_increase_btn);
        click(panel, R.id.effectSettingsOKButton);
        idle(1000);
        assertEquals(2, loop.loopCount);
        assertEquals(0.5f, loop.crossfadeDuration, 0);

        OutputTypeEffect saveAs = (OutputTypeEffect) AudioEffectFactory.getEffect("AudioOutputTypeSelectionEffect", song);
        panel = panel(trim, 7);
        // Music is already selected; ringtone and alarm are added to it.
        click(panel, R.id.btn_output_type_ringtone);
        click(panel, R.id.btn_output_type_alarm);
        click(panel, R.id.effectSettingsOKButton);
        idle(1000);
        // The flags hold all three selections: 1 | 2 | 8 is 11.
        assertEquals(1 | 2 | 8, saveAs.outputType.flags);
        panel = panel(trim, 7);
        // Reopened, the panel shows all three selected again, taken from the effect.
        assertTrue(panel.findViewById(R.id.btn_output_type_music).isSelected());
        assertTrue(panel.findViewById(R.id.btn_output_type_ringtone).isSelected());
        assertTrue(panel.findViewById(R.id.btn_output_type_alarm).isSelected());
    }

    @Test
    public void aPreviewCopyOpenedInItsOwnPanelKeepsItsLevel() {
        // Settings views are built on a plain activity, with no parent, outside the editor.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Moving the original's slider sets its state before the copy is made.
        AudioEchoEffect echo = new AudioEchoEffect();
        ((SeekBar) echo.createSettingsView(screen, null).findViewById(R.id.audio_effect_echo_delay_seekbar)).setProgress(110);
        // copyWithState makes the preview copy; building the copy's own settings view must not
        // reset what it took over.
        AudioEchoEffect echoCopy = (AudioEchoEffect) echo.copyWithState();
        echoCopy.createSettingsView(screen, null);
        // Progress 110 on the delay slider comes out as 250 ms in the copy.
        assertEquals(250, echoCopy.delayMs);

        VolumeLevelEffect level = new VolumeLevelEffect();
        ((SeekBar) level.createSettingsView(screen, null).findViewById(R.id.audio_effect_volume_level_setting_seekbar)).setProgress(50);
        VolumeLevelEffect levelCopy = (VolumeLevelEffect) level.copyWithState();
        levelCopy.createSettingsView(screen, null);
        // Volume progress 50 reads as 0.5 here, and tempo progress 75 below reads as 1.25.
        assertEquals(0.5, levelCopy.volume, 0.001);

        TempoEffect tempo = new TempoEffect();
        ((SeekBar) tempo.createSettingsView(screen, null).findViewById(R.id.audio_effect_tempo_setting_seekbar)).setProgress(75);
        TempoEffect tempoCopy = (TempoEffect) tempo.copyWithState();
        tempoCopy.createSettingsView(screen, null);
        assertEquals(1.25, tempoCopy.tempo, 0.001);
    }

    @Test
    public void theRangeBarReleasesThePlayerItReplacesAndKeepsItsWaveformThroughARecreate() throws Exception {
        File file = HostPlayback.media(app, tmp.getRoot(), "song.mp3", 20, false);
        // A MediaInfo made straight from the path, with its duration set by hand to the file's
        // 20000 ms, without the media store.
        MediaInfo info = new MediaInfo(file.getPath());
        info.duration = 20000;
        File png = new File(tmp.getRoot(), "wave.png");
        // The waveform image is passed in directly, so the range bar has no waveform to make.
        Host.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=600x180", "-frames:v", "1", png.getPath());
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AudioRangeSeekBar.newInstance(info, png.getPath())).commitNow();
        PlayerStateMachine first = field(screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content), "player");
        // The first player starts playing by itself once the fragment is shown.
        HostPlayback.waitFor(first::isPlaying);

        // Left and back again: the player of the last start is released.
        screen.pause().stop().restart().start().resume();
        // The first player must end FINALIZED, with its MediaPlayer cleared, after the restart
        // brought up its replacement.
        HostPlayback.waitFor(() -> first.context.state == PlayerState.PLAYER_STATE_FINALIZED
                && first.context.mediaPlayer == null);

        // After the recreate, the timeline is a new view that is found again, and the wait shows
        // it got the waveform back.
        screen.recreate();
        View timeline = ((HorizontalScrollView) screen.get().findViewById(R.id.audio_timeline_view_scroll)).getChildAt(0);
        HostPlayback.waitFor(() -> {
            try {
                return field(timeline, "waveform") != null;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void previewRunsOneEffectInTheUsersTrimModeAndShowsBothPlayers() throws Exception {
        AudioTrimActivity trim = open("song.mp3", 20, false);
        AudioRangeSeekBar bar = rangeBar(trim);
        // A 5 s range, from 5000 to 10000 ms, on the 20 s track.
        bar.startTime = 5000;
        bar.endTime = 10000;
        ViewGroup panel = panel(trim, 0);
        // Tile 0 sets the trim mode the preview has to use.
        click(panel, R.id.trim_in_main);
        click(panel, R.id.effectSettingsOKButton);
        idle(1000);
        panel = panel(trim, 1);
        click(panel, R.id.effectSettingsPreviewPlayButton);

        // The preview's output is registered as 15000 ms, so its player can open it.
        AudioPreviewRunnerActivity preview = next(trim, AudioPreviewRunnerActivity.class, 15000);
        // Waits for the original file's player fragment before both are read.
        Host.idleUntil(() -> preview.getSupportFragmentManager()
                .findFragmentById(R.id.simple_audio_controller_fragment_container_for_orig_file) != null);
        SimpleAudioPlayerFragment after = (SimpleAudioPlayerFragment) preview.getSupportFragmentManager()
                .findFragmentById(R.id.simple_audio_controller_fragment_container_for_new_file);
        SimpleAudioPlayerFragment before = (SimpleAudioPlayerFragment) preview.getSupportFragmentManager()
                .findFragmentById(R.id.simple_audio_controller_fragment_container_for_orig_file);
        // Each player fragment keeps its file in a private audioSource field.
        MediaInfo output = field(after, "audioSource");
        // The range is removed (the user's trim mode): 20 s less 5 s.
        assertEquals(15.0, seconds(output.fullPath), 0.2);
        MediaInfo original = field(before, "audioSource");
        assertEquals(song.fullPath, original.fullPath);
        // The original's player is held to the chosen range: it starts at 00:05 and ends at 00:10.
        assertEquals("00:05", text(before.getView(), R.id.time_current));
        assertEquals("00:10", text(before.getView(), R.id.time));
    }

    @Test
    public void applyWritesTheEditWithItsTagsAndStoreFlagsAndShowsTheResult() throws Exception {
        AudioTrimActivity trim = open("song.mp3", 20, false);
        AudioRangeSeekBar bar = rangeBar(trim);
        // A 10 s range, from 5000 to 15000 ms.
        bar.startTime = 5000;
        bar.endTime = 15000;
        // Tile 6 is tags; the title set here must end up in the output file.
        ViewGroup panel = panel(trim, 6);
        ((EditText) panel.findViewById(R.id.titleEditText)).setText("Tuned");
        click(panel, R.id.effectSettingsOKButton);
        idle(1000);
        panel = panel(trim, 7);
        // As in the panels test, ringtone and alarm are added to music.
        click(panel, R.id.btn_output_type_ringtone);
        click(panel, R.id.btn_output_type_alarm);
        click(panel, R.id.effectSettingsOKButton);
        idle(1000);
        panel = panel(trim, 8);
        // In the format panel (tile 8); the output below ends in .flac.
        click(panel, R.id.btn_output_type_notification);
        click(panel, R.id.effectSettingsOKButton);
        idle(1000);
        shadowOf(trim).clickMenuItem(R.id.option_apply_action);

        // The runner's output is registered as 10000 ms, the length of the range.
        AndrovidRunnerActivity runner = next(trim, AndrovidRunnerActivity.class, 10000);
        // AudioResultFragment appears once the run has succeeded, so the file checks after it see
        // the finished output.
        Host.idleUntil(() -> runner.getSupportFragmentManager().findFragmentByTag("AudioResultFragment") != null);
        assertNotNull(runner.getSupportFragmentManager().findFragmentByTag("AudioResultFragment"));
        String output = runner.audioInfo.fullPath;
        assertTrue(output.endsWith(".flac"));
        // ffprobe must read 10 s, within 0.1 s.
        assertEquals(10.0, seconds(output), 0.1);
        assertEquals("Tuned", AudioFileIO.read(new File(output)).getTag().getFirst(FieldKey.TITLE));
        // The row is found by its _data path; 1, 1, 0, 1 means music, ringtone and alarm are set
        // and notification is not.
        try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"is_music", "is_ringtone", "is_notification", "is_alarm"}, "_data = ?",
                new String[] {output}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            assertEquals(1, row.getInt(1));
            assertEquals(0, row.getInt(2));
            assertEquals(1, row.getInt(3));
        }
    }

    @Test
    public void failedApplyShowsTheFailScreenWhoseButtonSendsFeedback() throws Exception {
        AudioTrimActivity trim = open("song.mp3", 5, false);
        // The file is broken after open, so the editor has loaded it but ffmpeg fails on apply.
        try (FileOutputStream out = new FileOutputStream(song.fullPath)) {
            out.write(new byte[] {1, 2, 3});
        }
        shadowOf(trim).clickMenuItem(R.id.option_apply_action);
        // Built through a controller that is kept for the recreate below.
        ActivityController<AndrovidRunnerActivity> screen =
                Robolectric.buildActivity(AndrovidRunnerActivity.class, shadowOf(trim).getNextStartedActivity()).setup();
        AndrovidRunnerActivity failed = screen.get();
        Host.idleUntil(() -> failed.getSupportFragmentManager().findFragmentByTag("AndrovidRunnerFailFragment") != null);
        String output = ActionUtils.createActionFromBundle(failed.getIntent().getExtras()).getOutputFile();
        // A failed run leaves no output file behind.
        assertFalse(new File(output).exists());

        // A mail app known to the package manager for SENDTO mailto:, so the feedback button has
        // an activity to start.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        // Turned, the screen's fail views, restored or new, still send the feedback under the app's name.
        screen.recreate();
        AndrovidRunnerActivity runner = screen.get();
        // Runs posted work, so the recreated screen's fragments are in place.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        // Every fail fragment present is tried, and each click must start one mail intent.
        for (Fragment fail : runner.getSupportFragmentManager().getFragments()) {
            if (fail instanceof AndrovidRunnerFailFragment) {
                fail.getView().findViewById(R.id.sendFeedbackButton).performClick();
                Intent sent = shadowOf(runner).getNextStartedActivity();
                assertEquals(Intent.ACTION_SENDTO, sent.getAction());
                // The subject starts with the app's name followed by Feedback.
                assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("AndroSound Feedback"));
                shown++;
            }
        }
        // At least one fail fragment must exist after the recreate.
        assertTrue(shown > 0);
    }

    @Test
    public void cancelStopsFfmpegAndCleansUpAndTheNotificationOpensTheRunningPreview() throws Exception {
        // A 300 s track with its waveform already cached, so the ffmpeg run lasts long enough to
        // be cancelled midway.
        AudioTrimActivity trim = open("long.m4a", 300, true);
        // With the waveform cached, no progress dialog was ever shown.
        assertNull("no waveform run", ShadowDialog.getLatestDialog());
        click(panel(trim, 1), R.id.effectSettingsPreviewPlayButton);
        // No output length is registered: the preview is cancelled before its file is ever used.
        AudioPreviewRunnerActivity preview = next(trim, AudioPreviewRunnerActivity.class);
        FileAction previewed = ActionUtils.createActionFromBundle(preview.getIntent().getExtras());
        ProgressBar progress = preview.findViewById(R.id.progressBar);
        // Progress above 0 shows ffmpeg is at work.
        Host.idleUntil(() -> progress.getProgress() > 0);
        // The content intent of the notification with this id must reopen the runner for the same
        // action, matched by id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1234567);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AndrovidRunnerActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(previewed.getId(), ActionUtils.createActionFromBundle(opens.getExtras()).getId());

        // Cancel is looked up from the preview window's decor view.
        click(preview.getWindow().getDecorView(), R.id.cancelButton);
        Host.idleUntil(preview::isFinishing);
        assertTrue(preview.isFinishing());
        // No ffmpeg child process may remain, and the partial output is deleted.
        assertFalse(ffmpegRuns());
        assertFalse(new File(previewed.getOutputFile()).exists());

        // Apply, cancelled while the runner shows its percent.
        shadowOf(trim).clickMenuItem(R.id.option_apply_action);
        // A new runner, started from the apply menu item.
        AndrovidRunnerActivity runner = next(trim, AndrovidRunnerActivity.class);
        String applied = ActionUtils.createActionFromBundle(runner.getIntent().getExtras()).getOutputFile();
        View wheel = runner.findViewById(R.id.progressWheel);
        // Waits for a percent from 1% to 99%: the pattern takes one digit 1-9 and an optional
        // second digit, so 0% and 100% never match.
        Host.idleUntil(() -> {
            try {
                return ((String) field(wheel, "text")).matches("[1-9][0-9]?%");
            } catch (Exception e) {
                return false;
            }
        });
        click(runner.getWindow().getDecorView(), R.id.cancelButton);
        Host.idleUntil(runner::isFinishing);
        assertTrue(runner.isFinishing());
        // Cancelling the apply leaves no ffmpeg process and no output either.
        assertFalse(ffmpegRuns());
        assertFalse(new File(applied).exists());
    }

    @Test
    public void backClosesAnOpenPanelThenTwoPressesLeave() throws Exception {
        AudioTrimActivity trim = open("song.mp3", 5, false);
        ViewGroup panel = panel(trim, 1);
        // The settings view inside the panel; its visibility shows whether the panel is open.
        View settings = panel.getChildAt(0);
        // The first back closes the panel and does not leave.
        trim.onBackPressed();
        idle(1000);
        assertEquals(View.INVISIBLE, settings.getVisibility());
        assertFalse(trim.isFinishing());

        // The second back, with no panel open, only shows the exit message.
        trim.onBackPressed();
        assertEquals(trim.getString(R.string.EXIT_MSG), ShadowToast.getTextOfLatestToast());
        assertFalse(trim.isFinishing());
        // After 2100 ms the earlier press no longer counts, so the next back acts as a first press
        // again, and the one right after it leaves.
        idle(2100);
        trim.onBackPressed();
        assertFalse(trim.isFinishing());
        trim.onBackPressed();
        assertTrue(trim.isFinishing());
    }

    // -------------------------------------------------------------------------------------

    /** Length in seconds that ffprobe reads. */
    private static double seconds(String path) throws Exception {
        // csv=p=0 prints only the duration value, such as 10.000000, with no key or header.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                "csv=p=0", path).start();
        // All output is read before waitFor, so a full pipe cannot stall ffprobe; empty output
        // makes parseDouble throw.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(out);
    }

    private static boolean ffmpegRuns() {
        // Only direct children of the test's JVM are checked, matched by a command path ending in
        // ffmpeg; an unknown command counts as empty and never matches.
        return ProcessHandle.current().children().anyMatch(p -> p.info().command().orElse("").endsWith("ffmpeg"));
    }
}
