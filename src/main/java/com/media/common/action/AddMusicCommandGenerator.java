/*
 * Builds the ffmpeg argument list that lays a music track under a video, from the video's path and
 * probed AVInfo plus a Bundle holding volumes, trim times and the music's media fields. It picks a
 * video codec from the video's decoder name, a 3GP or MP4 container from that codec, and an audio
 * codec from the container. When the video has any audio stream the command comes from
 * MergeUtils.buildVideoMusicMixCommand; when it has none, the command is assembled here. The
 * chosen FileProcessAction is kept so getOutputPath, called after generateCommand, can return its
 * output file.
 */
package com.media.common.action;

import android.os.Bundle;

import com.media.audio.info.MediaInfo;
import com.media.common.av.AVInfo;
import com.media.common.codec.AudioCodec;
import com.media.common.codec.AudioCodecFactory;
import com.media.common.codec.CodecNameMapper;
import com.media.common.codec.ContainerFormat;
import com.media.common.codec.MergeUtils;
import com.media.common.codec.Mp4CompatFormat;
import com.media.common.codec.OutputConfig;
import com.media.common.codec.ThreeGpFormat;
import com.media.common.codec.VideoCodecFactory;
import com.media.common.storage.AppDirectories;
import com.media.common.ffmpeg.NativeWrapper;
import com.media.common.hash.FileUtils;
import com.media.common.util.Logger;
import com.media.common.util.RandomUtils;
import com.media.common.util.TimeFormatter;
import com.media.video.model.VideoInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class AddMusicCommandGenerator implements CommandGenerator {
	/**
	 * Last action built by generateCommand; it stays null until then, so calling getOutputPath
	 * first throws NullPointerException.
	 */
	private FileAction currentAction = null;
	@Override
	public final String[] generateCommand(String inputFile, AVInfo avInfo, Bundle actionConfig) {
		VideoInfo outVideo = new VideoInfo();
		outVideo.fullPath = inputFile;
		// Gives a random id from about -2147483647 up to 0; for example Math.random() of 0.5 gives
		// -1073741823 after the cast truncates toward zero.
		outVideo.id = (int) (Math.random() * Integer.MAX_VALUE * -1);
		outVideo.useLocalAvInfo = true;
		outVideo.avInfo = avInfo;
		
		// Bundle getters return 0 for missing keys, so an absent video volume reads as 0.0 and
		// takes the below-1% branch when the video has one audio stream.
		float fVideoVolume = actionConfig.getFloat("fVideoVolumeLevel");
		float fMusicVolume = actionConfig.getFloat("fAudioVolumeLevel");
		int startMusicTime = actionConfig.getInt("audioStartTime");
		int endMusicTime = actionConfig.getInt("audioEndTime");
		
		MediaInfo music = new MediaInfo();
		music.readFromBundle(actionConfig);
		// The music is probed natively only when the bundle carried no AVInfo for it.
		if (music.avInfo == null) {
			music.avInfo = NativeWrapper.getInstance().getAVInfo(music.fullPath);
		}
		music.useLocalAvInfo = true; // dont need to recompute it again
		
		OutputConfig config = new OutputConfig();
		Logger.debug("VideoAddMusicCommandGenerator.generateAddMusicAction");
		AVInfo avVideoInfo = outVideo.getAVInfo();
		Logger.debug("VideoAddMusicCommandGenerator.initializeCodecInformation");
		config.videoCodec = VideoCodecFactory.create(CodecNameMapper.fromDecoderName(avVideoInfo.m_VideoCodecName));
		// h263 video goes into a 3GP container, everything else into MP4
		if (config.videoCodec.getName().equalsIgnoreCase("h263")) {
			config.container = new ThreeGpFormat();
		} else {
			config.container = new Mp4CompatFormat();
		}
		config.audioCodec = AudioCodecFactory.create(config.container.getAudioCodecFor(config.videoCodec));
		FileProcessAction action = null;
		// video volume below 1% with a single audio stream: mix with the video volume clamped to 1%
		if (fVideoVolume < 0.01f && outVideo.getAVInfo().m_NumOfAudioStreams == 1) {
			action = MergeUtils.buildVideoMusicMixCommand(outVideo, music, 0.01f,
					fMusicVolume, startMusicTime, endMusicTime, config.audioCodec, config.container);
		}
		else if (outVideo.getAVInfo().m_NumOfAudioStreams == 0) {
			// add Music if there is no originalVideo audio

			Logger.debug("MergeUtils.generateVideoMakerActionVideoMusicMixing, " + String.format(Locale.US,
					"AudioVol:%.1f AudioStart:%d AudioEnd: %d AudioDuration: %d",
					fMusicVolume, startMusicTime, endMusicTime, music.getDuration()));
			
			AudioCodec audioCodec = config.audioCodec;
			ContainerFormat container = config.container;
			AVInfo videoAVInfo = outVideo.getAVInfo();
			AVInfo musicAVInfo = music.getAVInfo();
			// Trimming is skipped only when the range covers the whole track to within 50 of its
			// duration; with duration 180000, start 0 and end 179960 gives false, while start 1000
			// gives true.
			boolean trimAudio = !(startMusicTime <= 0 && 
					endMusicTime >= (music.getDuration() - 50));
			
			List<String> args = new LinkedList<String>();
			action = new FileProcessAction(200);
			
			args.add("ffmpeg");
			
			args.add("-i");
			args.add(outVideo.fullPath);
			
			// Add the to be looped audio input, else just add the original audio to be trimmed if needed
			if (trimAudio == false) {
				MergeUtils.addLoopedAudioInput(args, outVideo.getDuration(), music);
			}
			else {
				args.add("-i");
				args.add(music.fullPath);
			}
			
			StringBuilder filterBuilder = new StringBuilder();
			
			if (trimAudio)
			{
				// [1:a] is the music input, index 1 after the video at 0; the trimmed stream is
				// labelled [a2], either directly or after a volume step.
				filterBuilder.append(MergeUtils.buildAudioTrimFilter(outVideo.getDuration(), startMusicTime,
						endMusicTime, "[1:a]"));
				
				// Float.compare skips the volume filter only at exactly 1.0; 0.5 formats as
				// "volume=volume=0.50".
				if (Float.compare(fMusicVolume, 1.0f) != 0) {
					filterBuilder.append(String.format(Locale.US, " , volume=volume=%.2f [a2] ", fMusicVolume));
				}
				else {
					filterBuilder.append( " [a2] ");
				}
			} else if (Float.compare(fMusicVolume, 1.0f) != 0) {
				filterBuilder.append(String.format(Locale.US, " [1:a] volume=volume=%.2f [a2] ", fMusicVolume));
			}
				
			// With no filter (untrimmed and volume 1.0) the raw music stream 1:a is mapped; the
			// trailing ? makes either audio map optional in ffmpeg, so a missing stream does not
			// stop the command.
			if (filterBuilder.length() > 0)
			{
				args.add("-filter_complex");
				args.add(filterBuilder.toString());
				args.add("-map");
				args.add("0:v");
				args.add("-map");
				args.add("[a2]?");
			}
			else {
				args.add("-map");
				args.add("0:v");
				args.add("-map");
				args.add("1:a?");
			}
								
			// Audio encoding parameters
			if (audioCodec.isStereo())
			{
				args.add("-ac");
				args.add("2");
			}
			else
			{
				args.add("-ac");
				args.add("1");
			}
			
			MergeUtils.addVideoCodecArgs(args, outVideo, container);
			
			args.add("-acodec");
			args.add(CodecNameMapper.toEncoderName(audioCodec.getName()));
			
			// Choose the maximum sampling rate that will match the input media
			int samplingRate = audioCodec.adjustSampleRate(Math.max(videoAVInfo.m_AudioSampleRate, musicAVInfo.m_AudioSampleRate), container);
			args.add("-ar");
			args.add(String.format(Locale.US, "%d", samplingRate));
			
			args.add("-q:a");
			args.add(String.format(Locale.US, "%d", 255));
			
			args.add("-t");
			// -t cuts the output to the video's length, so a looped music input cannot run past
			// the video.
			args.add(TimeFormatter.format(videoAVInfo.m_Duration));
			
			String outputDir = AppDirectories.getInstance().getDirectory() + "/";
			String basePath = outputDir + FileUtils.getFileNameWithoutExtension(outVideo.fullPath);
			// For example clip.mp4 becomes clip_<random>.mp4 in the app directory, using the
			// container's extension.
			String outputFile = basePath + "_" + RandomUtils.randomNumber() + "." + container.getExtension();
			
			// -y lets ffmpeg overwrite an existing output without asking.
			args.add("-y");

			// End of FFMPEG parameters
			// Output file
			args.add(outputFile);
			
			// Input, output and arguments are stored on the action so getOutputPath and the caller
			// read them from it.
			action.setAudioAction(true);
			action.setInputFile(outVideo.fullPath);
			action.setOutputFile(outputFile);
			action.setCommandArgs(args.toArray(new String[args.size()]));
		}
		else
		{
			action = MergeUtils.buildVideoMusicMixCommand(outVideo, music, fVideoVolume,
					fMusicVolume, startMusicTime, endMusicTime, config.audioCodec, config.container);
		}
		currentAction = action;
		return currentAction.getCommandArgs();
	}
	
	@Override
	public final String getOutputPath() {
		return currentAction.getOutputFile();
	}
		
}
