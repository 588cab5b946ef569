/*
 * Runs the host's ffmpeg and ffprobe programs, located through PATH by initialize, in place of a
 * native ffmpeg library, and gives back the return codes and media info the app reads. execute
 * starts one ffmpeg process that writes progress as key=value lines to stdout, while two reader
 * threads take the expected length from the "Duration:" line on stderr (unless a -t argument
 * already gave it) and the output time from stdout; both go into volatile fields that getProgress
 * divides into a 0..100 percent. cancelAction, called from another thread, sets the cancelled flag
 * and kills the process held under the instance lock, so execute returns 100 instead of the
 * negated exit code it gives on other failures. readAVInfo runs ffprobe with JSON output and fills
 * an AVInfo from the format, the first video stream that is not an attached picture and the first
 * audio stream, only counting any further streams.
 */
package com.media.common.ffmpeg;

import android.content.Context;

import com.media.common.action.FileAction;
import com.media.common.av.AVInfo;
import com.media.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Java face of the native ffmpeg library, which cannot be had here: it runs the
 * host's ffmpeg and ffprobe programs (found on the PATH) instead. One instance per process.
 * execute runs one command at a time on the calling thread; getProgress and cancelAction may be
 * called from other threads meanwhile.
 */
public final class NativeWrapper {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");

    private static NativeWrapper instance;

    private Context context;
    private volatile String ffmpeg;
    private volatile String ffprobe;
    private Process process;
    private volatile boolean cancelled;
    private volatile long durationUs;
    private volatile long outTimeUs;

    public static synchronized NativeWrapper getInstance() {
        if (instance == null) {
            instance = new NativeWrapper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Finds the ffmpeg and ffprobe programs; calling it again does no harm. */
    public void initialize() {
        if (ffmpeg == null) {
            ffmpeg = findProgram("ffmpeg");
            ffprobe = findProgram("ffprobe");
            Logger.info("NativeWrapper.initialize, ffmpeg: " + ffmpeg + " ffprobe: " + ffprobe);
        }
    }

    public void initialize(Context context) {
        setContext(context);
        initialize();
    }

    public boolean isLibraryLoaded() {
        return ffmpeg != null;
    }

    /**
     * Runs the action's ffmpeg arguments (argv[0] is the program name) and waits for the end.
     *
     * @return 0 on success, 100 when cancelled, a negative value on failure
     */
    public int execute(FileAction action) {
        initialize();
        String[] argv = action.getCommandArgs();
        if (argv == null || argv.length == 0 || ffmpeg == null) {
            Logger.error("NativeWrapper.execute, no command or no ffmpeg program");
            return -1;
        }
        List<String> command = new ArrayList<String>();
        command.add(ffmpeg);
        // Progress comes as key=value lines on stdout; the command's own arguments follow.
        command.add("-nostdin");
        command.add("-progress");
        command.add("pipe:1");
        command.addAll(Arrays.asList(argv).subList(1, argv.length));
        Logger.debug("NativeWrapper.execute: " + command);

        final Process p;
        synchronized (this) {
            cancelled = false;
            outTimeUs = 0;
            durationUs = outputLimitUs(argv);
            try {
                p = new ProcessBuilder(command).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            } catch (IOException e) {
                Logger.error("NativeWrapper.execute, cannot start ffmpeg: " + e);
                return -1;
            }
            process = p;
        }
        final Deque<String> errorTail = new ArrayDeque<String>();
        Thread stderr = readLines(p.getErrorStream(), line -> {
            Matcher m = DURATION.matcher(line);
            if (durationUs <= 0 && m.find()) {
                durationUs = (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                        + Double.parseDouble(m.group(3))) * 1000000);
            }
            synchronized (errorTail) {
                errorTail.addLast(line);
                if (errorTail.size() > 20) {
                    errorTail.removeFirst();
                }
            }
        });
        Thread stdout = readLines(p.getInputStream(), line -> {
            if (line.startsWith("out_time_us=") || line.startsWith("out_time_ms=")) {
                try {
                    outTimeUs = Long.parseLong(line.substring(line.indexOf('=') + 1).trim());
                } catch (NumberFormatException e) {
                    // "N/A" before the first frame
                }
            }
        });
        int exit;
        try {
            exit = p.waitFor();
            stderr.join();
            stdout.join();
        } catch (InterruptedException e) {
            p.destroyForcibly();
            Thread.currentThread().interrupt();
            exit = -1;
        }
        synchronized (this) {
            process = null;
        }
        if (cancelled) {
            Logger.info("NativeWrapper.execute, cancelled");
            return 100;
        }
        if (exit != 0) {
            synchronized (errorTail) {
                Logger.error("NativeWrapper.execute, ffmpeg exit " + exit + ":\n" + String.join("\n", errorTail));
            }
            return -Math.abs(exit);
        }
        outTimeUs = durationUs;
        return 0;
    }

    /** Percent (0..100) of the running command: ffmpeg's output time against the expected length. */
    public int getProgress() {
        long total = durationUs;
        if (total <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, outTimeUs * 100 / total));
    }

    /** Stops the running command, whose execute then returns 100. Does nothing when idle. */
    public void cancelAction() {
        Process p;
        synchronized (this) {
            p = process;
            if (p == null) {
                return;
            }
            cancelled = true;
        }
        Logger.info("NativeWrapper.cancelAction");
        p.destroy();
        try {
            if (!p.waitFor(2, TimeUnit.SECONDS)) {
                p.destroyForcibly();
            }
        } catch (InterruptedException e) {
            p.destroyForcibly();
            Thread.currentThread().interrupt();
        }
    }

    public AVInfo getAVInfo(String path) {
        return readAVInfo(path);
    }

    /** Probes the file with ffprobe; null when it cannot be read. */
    public AVInfo readAVInfo(String path) {
        initialize();
        if (path == null || ffprobe == null) {
            return null;
        }
        StringBuilder json = new StringBuilder();
        try {
            Process p = new ProcessBuilder(ffprobe, "-v", "error", "-print_format", "json",
                    "-show_format", "-show_streams", path)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Thread out = readLines(p.getInputStream(), line -> json.append(line).append('\n'));
            int exit = p.waitFor();
            out.join();
            if (exit != 0) {
                Logger.error("NativeWrapper.readAVInfo, cannot read " + path);
                return null;
            }
            return toAVInfo(new JSONObject(json.toString()), path);
        } catch (Exception e) {
            Logger.error("NativeWrapper.readAVInfo, " + path + ": " + e);
            return null;
        }
    }

    private static AVInfo toAVInfo(JSONObject probe, String path) {
        JSONObject format = probe.optJSONObject("format");
        JSONArray streams = probe.optJSONArray("streams");
        if (format == null || streams == null) {
            return null;
        }
        AVInfo av = new AVInfo();
        av.m_FullPath = path;
        av.m_ContainerName = format.optString("format_name", "");
        av.m_Duration = (int) Math.round(format.optDouble("duration", 0) * 1000);
        av.m_VideoStreamIndex = -1;
        av.m_AudioStreamIndex = -1;
        av.m_VideoCodecId = -1;
        av.m_AudioCodecId = -1;
        for (int i = 0; i < streams.length(); i++) {
            JSONObject s = streams.optJSONObject(i);
            String type = s.optString("codec_type");
            JSONObject disposition = s.optJSONObject("disposition");
            if ("video".equals(type) && (disposition == null || disposition.optInt("attached_pic") == 0)) {
                if (av.m_NumOfVideoStreams++ > 0) {
                    continue;
                }
                av.m_VideoStreamIndex = s.optInt("index");
                av.m_VideoCodecName = s.optString("codec_name", "");
                av.m_Width = s.optInt("width");
                av.m_Height = s.optInt("height");
                av.m_PixelFormat = s.optString("pix_fmt", "");
                av.m_VideoBitRate = parseInt(s.optString("bit_rate"));
                av.m_FrameRate = ratio(s.optString("avg_frame_rate"), '/');
                int[] sar = pair(s.optString("sample_aspect_ratio"));
                av.m_SARNum = sar[0];
                av.m_SARDen = sar[1];
                int[] dar = pair(s.optString("display_aspect_ratio"));
                av.m_DARNum = dar[0];
                av.m_DARDen = dar[1];
                av.m_RotationAngle = rotation(s);
            } else if ("audio".equals(type)) {
                if (av.m_NumOfAudioStreams++ > 0) {
                    continue;
                }
                av.m_AudioStreamIndex = s.optInt("index");
                av.m_AudioCodecName = s.optString("codec_name", "");
                av.m_AudioSampleRate = parseInt(s.optString("sample_rate"));
                av.m_AudioBitRate = parseInt(s.optString("bit_rate"));
                int channels = s.optInt("channels");
                String layout = s.optString("channel_layout", "");
                // The app reads "stereo" as 2 channels and "N channels" as N.
                if (channels == 2 && (layout.isEmpty() || "stereo".equals(layout))) {
                    av.m_AudioChannelLayout = "stereo";
                } else if (channels == 1 || layout.isEmpty()) {
                    av.m_AudioChannelLayout = channels + " channels";
                } else {
                    av.m_AudioChannelLayout = layout;
                }
            }
        }
        if (av.m_Duration <= 0 && streams.length() > 0) {
            av.m_Duration = (int) Math.round(streams.optJSONObject(0).optDouble("duration", 0) * 1000);
        }
        return av;
    }

    /** The display rotation in degrees clockwise (0, 90, 180, 270). */
    private static int rotation(JSONObject stream) {
        JSONObject tags = stream.optJSONObject("tags");
        if (tags != null && tags.has("rotate")) {
            return ((parseInt(tags.optString("rotate")) % 360) + 360) % 360;
        }
        JSONArray sideData = stream.optJSONArray("side_data_list");
        if (sideData != null) {
            for (int i = 0; i < sideData.length(); i++) {
                JSONObject d = sideData.optJSONObject(i);
                if (d != null && d.has("rotation")) {
                    return ((-d.optInt("rotation") % 360) + 360) % 360;
                }
            }
        }
        return 0;
    }

    /** The output length the command asks for with -t, else 0 (then read from ffmpeg). */
    private static long outputLimitUs(String[] argv) {
        for (int i = argv.length - 2; i > 0; i--) {
            if ("-t".equals(argv[i])) {
                return parseTimeUs(argv[i + 1]);
            }
        }
        return 0;
    }

    private static long parseTimeUs(String time) {
        try {
            double seconds = 0;
            for (String part : time.split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (long) (seconds * 1000000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double ratio(String s, char sep) {
        int at = s.indexOf(sep);
        if (at < 0) {
            return 0;
        }
        double den = parseInt(s.substring(at + 1));
        return den == 0 ? 0 : parseInt(s.substring(0, at)) / den;
    }

    private static int[] pair(String s) {
        int at = s.indexOf(':');
        return at < 0 ? new int[] {0, 0} : new int[] {parseInt(s.substring(0, at)), parseInt(s.substring(at + 1))};
    }

    private static String findProgram(String name) {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "/usr/bin:/bin" : path).split(File.pathSeparator)) {
            File f = new File(dir, name);
            if (f.canExecute()) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    private interface LineSink {
        void onLine(String line);
    }

    private static Thread readLines(final InputStream in, final LineSink sink) {
        Thread t = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    sink.onLine(line);
                }
            } catch (IOException e) {
                // the process ended
            }
        }, "ffmpeg-output");
        t.start();
        return t;
    }
}
