package com.media.common.codec;

import com.media.common.av.AVInfo;
import com.media.common.storage.AppDirectories;
import com.media.common.hash.FilePathBuilder;
import com.media.common.hash.FileUtils;
import com.media.common.util.RandomUtils;
import com.media.common.util.TimeFormatter;
import com.media.video.model.VideoInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg arguments that extract a video's audio into the output directory. args and
 * outputPath are overwritten on each call.
 */
public final class AudioExtractor {
	
	private List<String> args = null;

	public AudioExtractor() {
		this.args = new LinkedList<String>();
	}
	
	public String outputPath = null;

	public final String[] buildExtractCommand(VideoInfo videoInfo, String audioExtension, int startTime, int endTime) {
		this.args.clear();
		// Clip length for -t, e.g. startTime 10 and endTime 25 give 15; a negative startTime
		// counts as 0. Zero or negative means no -t, so the audio runs to the end.
		int clipLength = endTime - Math.max(startTime, 0);
		this.args.add("ffmpeg");
		// Placing -ss before -i makes ffmpeg seek in the input. A negative startTime skips
		// seeking.
		if (startTime >= 0) {
			this.args.add("-ss");
			this.args.add(TimeFormatter.formatTime(startTime));
		}
		this.args.add("-i");
		this.args.add(videoInfo.fullPath);
		this.args.add("-vn");
		this.args.add("-dn");
		
		// Handles transcoding (copy or format conversion)
		AVInfo avInfo = videoInfo.getAVInfo();
		if (avInfo == null)
			avInfo = AVInfo.createDefaultAVInfo();
		// An unknown source name passes through unchanged. A null name ends as a NullAudioCodec.
		String ffmpegName = CodecNameMapper.fromFfmpegName(avInfo.m_AudioCodecName);
		AudioCodec inputCodec = AudioCodecFactory.createByName(ffmpegName);
		AudioCodec audioCodec = AudioCodecFactory.createByName(audioExtension);
		// When source and target codecs are the same, the stream is copied with no resampling or
		// channel change. A range that starts after 0 is encoded: a copied stream would start at
		// the keyframe before the seek point and come out too long.
		boolean acodecCompat = audioCodec.matches(inputCodec) && startTime <= 0;
		if (acodecCompat) {
			this.args.add("-acodec");
			this.args.add("copy");
		} else {
			// Rate checks here always use mp4 rules, whatever the output extension is.
			ContainerFormat containerFormat = new Mp4Format();
			this.args.add("-acodec");
			this.args.add(CodecNameMapper.toEncoderName(audioCodec.getName()));
			if (avInfo.m_NumOfAudioStreams > 1) {
				this.args.add("-map");
				// Takes the first audio stream. The trailing "?" makes ffmpeg ignore the mapping
				// if that stream is absent.
				this.args.add("0:a:0?");
			}
			if (audioCodec.getName().equalsIgnoreCase("mp3")) {
				this.args.add("-ar");
				this.args.add("48000");
				this.args.add("-ab");
				this.args.add("128k");
				this.args.add("-ac");
				this.args.add("2");
			} else {
				int sampleRate = avInfo.m_AudioSampleRate;
				// AAC accepts 8000 Hz only for two channels.
				int channelCount = avInfo.getAudioChannelCount();
				// -ar is adjusted only when the source rate is unsupported.
				if (!audioCodec.isSupported(sampleRate, containerFormat, channelCount)) {
					this.args.add("-ar");
					this.args.add(String.valueOf(audioCodec.adjustSampleRate(sampleRate, containerFormat)));
				} else {
					this.args.add("-ar");
					this.args.add(String.valueOf(sampleRate));
				}
				if (audioCodec.isStereo()) {
					this.args.add("-ac");
					this.args.add("2");
				}else {
					this.args.add("-ac");
					this.args.add("1");
				}
				this.args.add("-q:a");
				this.args.add("255");
			}
		}
		
		// To Cut the Audio File
		if (clipLength > 0) {
			this.args.add("-t");
			this.args.add(TimeFormatter.formatTime(clipLength));
		}
		
		// Use the codec's own file extension for the output
		if (audioCodec != null) {
			if (!audioCodec.isNull()) {
				// Drops the leading dot, e.g. ".m4a" becomes "m4a". A NullAudioCodec keeps the
				// caller's extension.
				audioExtension = audioCodec.getExtension().substring(1);
			}
		}
		// output name and path
			String outputDir, basePath;
			AppDirectories appDirectories;
			
		appDirectories = AppDirectories.getInstance();
		outputDir = appDirectories.getOutputDirectory();
		
		basePath = RandomUtils.sanitize(FileUtils.getFileNameWithoutExtension(videoInfo.fullPath));
		basePath = outputDir + "/" + basePath;
		int index = FilePathBuilder.getFileIndex(FileUtils.getFileNameWithoutExtension(videoInfo.fullPath)); 
		if(index < 0 )
			index = 0;
		else{
			// When the source name already carries an index, its last "_" suffix is cut so the
			// counter below replaces it.
			int indexOfUnderscore = basePath.lastIndexOf("_");
			basePath = basePath.substring(0,indexOfUnderscore);	
		}
		boolean found = false;
		StringBuffer pathBuffer = new StringBuffer(256);
		// Tries name_00.ext, name_01.ext and so on, and keeps the first path not on disk, e.g.
		// index 3 gives "_03".
		while(!found){
			if(pathBuffer.length() > 0)
				pathBuffer.delete(0 ,pathBuffer.length());
			pathBuffer.append(basePath);
			pathBuffer.append(String.format(Locale.US, "_%02d", index));
			pathBuffer.append(".");
			pathBuffer.append(audioExtension);
			File file = new File(pathBuffer.toString());
			if ( file.exists() )
				index++;
			else
				found = true;
		}
		
		outputPath = pathBuffer.toString();
		// -y lets ffmpeg overwrite the output without prompting.
		this.args.add("-y");
		this.args.add(outputPath);
		return this.args.toArray(new String[this.args.size()]); 
	}
}
