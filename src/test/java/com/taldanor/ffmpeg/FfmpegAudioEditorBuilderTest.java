/*
 * Builds ffmpeg commands from the effect lists the trim screen would hand over, runs them with the
 * host's ffmpeg, and checks the written file's codec, duration and loudness. Each test makes a 15
 * s sine tone with tone(), gets effects from galleryEffects() and edits them in place through
 * find(). It then passes them, with a trim range in milliseconds, to FfmpegAudioEditorBuilder.
 * run() executes the built command and returns its output path, which probe() and maxVolume()
 * measure. Every process goes through exec(), which fails the test on a nonzero exit code.
 */
package com.taldanor.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.media.audio.info.MediaInfo;
import com.taldanor.effects.AudioEffectFactory;
import com.taldanor.effects.AudioFadeEffect;
import com.taldanor.effects.AudioLoopEffect;
import com.taldanor.effects.AudioOutputFormatEffect;
import com.taldanor.effects.EffectItem;
import com.taldanor.effects.TempoEffect;
import com.taldanor.effects.TrimTypeEffect;
import com.taldanor.effects.VolumeLevelEffect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The effects become one ffmpeg command (built as AudioTrimActivity builds it for apply and
 * preview), which Debian's ffmpeg runs; the output is measured with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FfmpegAudioEditorBuilderTest {

    /**
     * Gives each test a fresh directory for its source tones, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void applyKeepsRangeWithVolumeAndTempoInSourceFormat() throws Exception {
        MediaInfo source = tone("song.mp3");
        List<EffectItem> effects = galleryEffects(source);
        ((VolumeLevelEffect) find(effects, "Audio Level")).volume = 0.5;
        ((TempoEffect) find(effects, "Audio Tempo")).tempo = 1.25;

        // The range 0 to 15000 ms keeps the whole 15 s tone, and the trim type is left as the
        // factory made it, which keeps the selected range.
        String output = run(new FfmpegAudioEditorBuilder().setItems(effects)
                .setTrimStart(0).setTrimEnd(15000).setSource(source).build());

        // The source's "MP3" (upper-cased extension) picks mp3; tempo 1.25 turns 15 s into 12 s.
        assertTrue(output, output.endsWith(".mp3"));
        assertEquals("mp3", probe(output, "stream=codec_name"));
        assertEquals(12.0, Double.parseDouble(probe(output, "format=duration")), 0.1);
        // Volume 0.5 halves the amplitude, 20·log10(0.5) ≈ -6.02 dB, so the peak must sit about 6
        // dB below the source's own peak, within 0.5 dB.
        assertEquals(-6.0, maxVolume(output) - maxVolume(source.fullPath), 0.5);
    }

    @Test
    public void removeModeJoinsWhatIsLeft() throws Exception {
        MediaInfo source = tone("song.wav");
        List<EffectItem> effects = galleryEffects(source);
        ((TrimTypeEffect) find(effects, "AudioTrimType")).trimOutSelected = false;
        AudioFadeEffect fade = (AudioFadeEffect) find(effects, "AudioFade");
        // One-second fades in and out shape the audio but must not change its length.
        fade.fadeInLength = 1f;
        fade.fadeOutLength = 1f;

        String output = run(new FfmpegAudioEditorBuilder().setItems(effects)
                .setTrimStart(5000).setTrimEnd(9000).setSource(source).build());

        // A .wav source stays 16-bit little-endian PCM.
        assertEquals("pcm_s16le", probe(output, "stream=codec_name"));
        // 15 s minus the removed 4 s (5000 to 9000 ms) leaves 11 s; the tolerance is tight because
        // no tempo change or encoder padding is involved.
        assertEquals(11.0, Double.parseDouble(probe(output, "format=duration")), 0.05);
    }

    @Test
    public void crossfadedLoopsOverlapAndTakeTempoOnce() throws Exception {
        MediaInfo source = tone("song.flac");
        List<EffectItem> effects = galleryEffects(source);
        AudioLoopEffect loop = (AudioLoopEffect) find(effects, "AudioLoop");
        loop.loopCount = 3;
        loop.crossfadeDuration = 2f;
        ((TempoEffect) find(effects, "Audio Tempo")).tempo = 1.25;

        // The range 5000 to 15000 ms gives the 10 s clip that is looped.
        String output = run(new FfmpegAudioEditorBuilder().setItems(effects)
                .setTrimStart(5000).setTrimEnd(15000).setSource(source).build());

        // 3 x 10 s joined by two 2 s crossfades is 26 s; at tempo 1.25, 20.8 s.
        assertEquals("flac", probe(output, "stream=codec_name"));
        assertEquals(20.8, Double.parseDouble(probe(output, "format=duration")), 0.1);
    }

    @Test
    public void tempoAppliesOnceToConcatLoopsAndPreviews() throws Exception {
        MediaInfo source = tone("song.wav");
        List<EffectItem> effects = galleryEffects(source);
        ((AudioLoopEffect) find(effects, "AudioLoop")).loopCount = 2;
        ((TempoEffect) find(effects, "Audio Tempo")).tempo = 1.25;

        // Two loops of the full 15 s make 30 s; tempo 1.25 applied once gives 24 s, while applying
        // it to each loop and again to the joined result would give 19.2 s.
        String looped = run(new FfmpegAudioEditorBuilder().setItems(effects)
                .setTrimStart(0).setTrimEnd(15000).setSource(source).build());
        assertEquals(24.0, Double.parseDouble(probe(looped, "format=duration")), 0.05);

        // The preview's list: the panel's snapshot, then fresh trim type, loop and format effects.
        TempoEffect snapshot = new TempoEffect();
        snapshot.tempo = 1.25;
        List<EffectItem> preview = new ArrayList<>(Arrays.asList(snapshot, new TrimTypeEffect(),
                new AudioLoopEffect(), new AudioOutputFormatEffect(source)));
        FfmpegAudioEditorBuilder builder = new FfmpegAudioEditorBuilder().setItems(preview)
                .setTrimStart(5000).setTrimEnd(15000).setSource(source);
        // Set on the builder's editor before build(), as the preview does, so the command is built
        // with the preview's setting.
        builder.editor.useCustomOutputDir = true;
        String previewed = run(builder.build());
        // The 10 s range (5000 to 15000 ms) at tempo 1.25 lasts 8 s; the fresh loop effect adds no
        // repeats.
        assertEquals(8.0, Double.parseDouble(probe(previewed, "format=duration")), 0.05);
    }

    /** The gallery's effects in AudioTrimActivity's order, the list its apply action hands on. */
    private static List<EffectItem> galleryEffects(MediaInfo source) {
        // Resets the factory first so that edits a test makes to its effects do not reach the next
        // test's list.
        AudioEffectFactory.clearCache();
        List<EffectItem> effects = new ArrayList<>();
        // These strings must equal each effect's getName(), since find() matches on exact string
        // equality.
        for (String name : new String[] {"AudioTrimType", "Audio Level", "AudioLoop", "AudioFade", "Audio Echo",
                "Audio Tempo", "AudioMetadataEffect", "AudioOutputTypeSelectionEffect", "AudioOutputFormat"}) {
            effects.add(AudioEffectFactory.getEffect(name, source));
        }
        return effects;
    }

    /**
     * Returns the first effect with that name; an unknown name fails the test with the name as its
     * message.
     */
    private static EffectItem find(List<EffectItem> effects, String name) {
        for (EffectItem item : effects) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name);
    }

    /** A 15 s tone whose format is the file's extension, with the duration a media store row holds. */
    private MediaInfo tone(String name) throws Exception {
        // The file's extension decides the format ffmpeg writes, and so the format the editor
        // picks.
        File file = new File(tmp.getRoot(), name);
        // The lavfi sine source makes a 440 Hz tone lasting 15 s, and -y overwrites any file
        // already there.
        exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=15", file.getPath());
        MediaInfo info = new MediaInfo(file.getPath());
        info.duration = 15000;
        return info;
    }

    /** Runs the editor's command (argv[0] is "ffmpeg") and returns its output path. */
    private static String run(FfmpegAudioEditor editor) throws Exception {
        exec(editor.buildCommand());
        // A file over 1000 bytes shows that ffmpeg wrote audio and not just a header; on failure
        // the message is the path.
        assertTrue(editor.outputPath, new File(editor.outputPath).length() > 1000);
        return editor.outputPath;
    }

    private static String probe(String path, String entry) throws Exception {
        // Prints one entry of the first audio stream, bare with no section wrapper or key, so the
        // trimmed text is a value such as "mp3" or "12.004".
        return exec("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entry,
                "-of", "default=nw=1:nk=1", path).trim();
    }

    private static double maxVolume(String path) throws Exception {
        // volumedetect reports on stderr, which exec() merges into the text it returns; decoding
        // to the null muxer writes no file, and the regex takes the peak, so "max_volume: -6.0 dB"
        // gives -6.0.
        Matcher m = Pattern.compile("max_volume: (-?[0-9.]+) dB")
                .matcher(exec("ffmpeg", "-nostdin", "-i", path, "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    private static String exec(String... argv) throws IOException, InterruptedException {
        // stderr is merged into stdout so one stream holds all output, and stdin comes from
        // /dev/null so the process never waits for input.
        Process p = new ProcessBuilder(argv).redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads all output before waitFor(), so a process that fills its pipe cannot stall waiting
        // for a reader.
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        // A nonzero exit fails the test, with the whole command and its output as the message.
        assertEquals(String.join(" ", argv) + "\n" + text, 0, p.waitFor());
        return text;
    }
}
