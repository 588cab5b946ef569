/*
 * Assembles one ffmpeg argument list and wraps it in a FileProcessAction. The mix builder chooses
 * between trimming and looping the music. It writes a filter graph that scales each audio input's
 * volume and mixes them, maps the video stream and the mixed audio, and names a new output file in
 * the app directory. Each helper appends or returns one piece of such a list.
 */
package com.media.common.codec;

import com.media.audio.info.MediaInfo;
import com.media.common.action.FileProcessAction;
import com.media.common.av.AVInfo;
import com.media.common.hash.FileUtils;
import com.media.common.storage.AppDirectories;
import com.media.common.util.RandomUtils;
import com.media.common.util.TimeFormatter;
import com.media.video.model.VideoInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * ffmpeg arguments that put music under a video: the music (input 1) trimmed to a selection or
 * looped over the video's length, the video stream (input 0) copied when the container takes its
 * codec. Times are in milliseconds.
 */
public final class MergeUtils {

	/**
	 * Mixes the video's own sound at videoVolume with the music at musicVolume; the output is as
	 * long as the video.
	 */
	public static FileProcessAction buildVideoMusicMixCommand(VideoInfo video, MediaInfo music,
			float videoVolume, float musicVolume, int musicStart, int musicEnd,
			AudioCodec audioCodec, ContainerFormat container) {
		AVInfo videoAVInfo = video.getAVInfo();
		AVInfo musicAVInfo = music.getAVInfo();
		// As for a video without sound: the whole music is looped, a selection of it is trimmed.
		boolean trimAudio = !(musicStart <= 0 && musicEnd >= (music.getDuration() - 50));

		List<String> args = new LinkedList<String>();
		args.add("ffmpeg");
		args.add("-i");
		args.add(video.fullPath);
		String musicChain;
		// Example: for music 180000 ms long, start 0 and end 179960 lie within 50 ms of the whole
		// track, so trimAudio is false and the music loops. An end of 120000 makes it true, and
		// the music is cut.
		if (trimAudio) {
			args.add("-i");
			args.add(music.fullPath);
			musicChain = buildAudioTrimFilter(video.getDuration(), musicStart, musicEnd, "[1:a]");
		} else {
			addLoopedAudioInput(args, video.getDuration(), music);
			musicChain = "[1:a] anull";
		}
		args.add("-filter_complex");
		// The video must have an audio stream for [0:a] to resolve. duration=first ends the mix
		// with the video's audio, and Locale.US keeps a dot as the decimal separator.
		args.add(String.format(Locale.US,
				"[0:a] volume=volume=%.2f [a1]; %s, volume=volume=%.2f [a2]; [a1][a2] amix=inputs=2:duration=first [a]",
				videoVolume, musicChain, musicVolume));
		args.add("-map");
		args.add("0:v");
		args.add("-map");
		args.add("[a]");
		args.add("-ac");
		// The channel count follows the audio codec: a stereo codec gives 2, otherwise 1.
		args.add(audioCodec.isStereo() ? "2" : "1");
		addVideoCodecArgs(args, video, container);
		args.add("-acodec");
		args.add(CodecNameMapper.toEncoderName(audioCodec.getName()));
		args.add("-ar");
		// The sample rate starts from the higher of the two inputs' rates, and the codec then
		// adjusts it for the container.
		args.add(String.valueOf(audioCodec.adjustSampleRate(
				Math.max(videoAVInfo.m_AudioSampleRate, musicAVInfo.m_AudioSampleRate), container)));
		args.add("-t");
		// -t caps the output at the video's length, even if the looped music runs longer.
		args.add(TimeFormatter.format(videoAVInfo.m_Duration));
		// Example: /dir/clip.mp4 becomes the app directory plus clip_, a random number and the
		// container's extension. -y overwrites any existing file with that name.
		String outputFile = AppDirectories.getInstance().getDirectory() + "/"
				+ FileUtils.getFileNameWithoutExtension(video.fullPath) + "_"
				+ RandomUtils.randomNumber() + "." + container.getExtension();
		args.add("-y");
		args.add(outputFile);

		FileProcessAction action = new FileProcessAction(30);
		action.setAudioAction(true);
		action.setInputFile(video.fullPath);
		action.setOutputFile(outputFile);
		action.setCommandArgs(args.toArray(new String[args.size()]));
		return action;
	}

	/**
	 * Adds the music as the next input, repeated as often as it takes to cover videoDuration.
	 */
	public static void addLoopedAudioInput(List<String> args, int videoDuration, MediaInfo music) {
		int musicDuration = music.getDuration();
		// Example: for a video of 100000 ms and music of 30000 ms, 99999 / 30000 gives 3 extra
		// loops, 4 plays and 120000 ms. The minus one keeps an exact multiple from adding a spare
		// loop: 90000 over 30000 gives 2, not 3.
		args.add("-stream_loop");
		// Repeats after the first play; an unknown music length loops until the output ends.
		args.add(String.valueOf(musicDuration > 0 ? Math.max(0, (videoDuration - 1) / musicDuration) : -1));
		args.add("-i");
		args.add(music.fullPath);
	}

	/**
	 * The filter chain (no output label) that cuts [start, end] out of the input's audio, at most
	 * videoDuration long, starting at time 0.
	 */
	public static String buildAudioTrimFilter(int videoDuration, int start, int end, String input) {
		int from = Math.max(0, start);
		// Without a usable end (one not after from), the cut runs for videoDuration. Example:
		// start 5000, end 60000 and video 20000 cap to at 25000, giving start=5.000 and
		// end=25.000. A videoDuration of 0 skips the cap.
		int to = (end > from) ? end : from + videoDuration;
		if (videoDuration > 0) {
			to = Math.min(to, from + videoDuration);
		}
		// asetpts resets the timestamps so the cut lines up with the start of the video in the
		// mix.
		return String.format(Locale.US, "%s atrim=start=%.3f:end=%.3f, asetpts=PTS-STARTPTS",
				input, from / 1000.0, to / 1000.0);
	}

	/**
	 * Copies the video stream when the container takes its codec, else encodes it as MPEG-4.
	 */
	public static void addVideoCodecArgs(List<String> args, VideoInfo video, ContainerFormat container) {
		AVInfo av = video.getAVInfo();
		// Missing AVInfo passes null, which the factory turns into a NullVideoCodec.
		VideoCodec codec = VideoCodecFactory.create(
				av == null ? null : CodecNameMapper.fromDecoderName(av.m_VideoCodecName));
		args.add("-vcodec");
		if (container.supportsVideoCodec(codec)) {
			args.add("copy");
		} else {
			// -q:v 2 asks for a fixed high quality instead of a bitrate.
			args.add(CodecNameMapper.toEncoderName("mpeg4"));
			args.add("-q:v");
			args.add("2");
		}
	}
}
