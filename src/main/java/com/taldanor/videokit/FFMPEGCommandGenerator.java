package com.taldanor.videokit;

import android.util.Log;

import com.taldanor.util.OutputFileNameGenerator;
import com.taldanor.util.TempFileManager;
import com.taldanor.util.Utility;

/**
 * Singleton that provides ready to use commands stored in the field
 * of this class that can be used to run ffmpeg commands using
 * an instance of ffmpeg.
 * 
 * Methods in here that updates the field will update the
 * content of method returns. In other words, do note that
 * the parameter of the field is meant to be update directly
 * and the return result of any methods in here should be processed
 * as soon as possible without going to something else.
 * After processing the returned content, note that further calls
 * to other methods in here will result in the previous result
 * being tainted.
 * 
 * 
 */
public class FFMPEGCommandGenerator {

	/**
	 * ffmpeg to copy trim the original video and audio, input file format and output file format is the same.
	 * 0 		ffmpeg
	 * 1 		-acodec
	 * 2 		copy
	 * 3 		-vcodec
	 * 4 		copy
	 * 5 		-ss
	 * 6 		[starttime]
	 * 7 		-t
	 * 8 		[duration]
	 * 9 		-i
	 * 10 		[input file]
	 * 11 		[output file]
	 */
	private static String[] m_TrimOutCommandForSameFormat = {
		"ffmpeg",
		"-acodec", "copy",
		"-vcodec", "copy", 
		"-ss", null, "-t", null,				
		"-i", null, null
	};
	
	/**
	 * ffmpeg to copy trim the original video and audio, input file format and output file format is not the same.
	 * 0 		ffmpeg
	 * 1 		-sameq
	 * 2 		-ss
	 * 3 		[starttime]
	 * 4 		-t
	 * 5 		[duration]
	 * 6 		-i
	 * 7 		[input file]
	 * 8 		[output file]
	 */
	private static String[] m_TrimOutCommandForDifferentFormat = {
		"ffmpeg",
		"-sameq", 
		"-ss", null, "-t", null,				
		"-i", null, null
	};
	
	/**
	 * ffmpeg command to trim a given file from the start time to its end,
	 * input format and output format is the same
	 * 0 		ffmpeg
	 * 1 		-acodec
	 * 2 		copy
	 * 3 		-vcodec
	 * 4 		copy
	 * 5 		-ss
	 * 6 		[starttime]
	 * 7 		-i
	 * 8 		[input file]
	 * 9 		[output file]
	 */
	private static String[] m_TrimWithoutDurationCommandForSameFormat = {
		"ffmpeg", 
		"-acodec", "copy",
		"-vcodec", "copy",
		"-ss", null,		
		"-i", null, null
	};
	
	/**
	 * ffmpeg command to trim a given file from the start time to its end without changing the quality, 
	 * input format and output format is not the same
	 * 0 		ffmpeg
	 * 1 		-sameq 
	 * 2 		-ss
	 * 3 		[starttime]
	 * 4 		-i
	 * 5 		[input file]
	 * 6 		[output file]
	 * 
	 */
	private static String[] m_TrimWithoutDurationCommandForDifferentFormat = {
		"ffmpeg", 
		"-sameq", 
		"-ss", null,		
		"-i", null, null
	};
	
	/**
	 * ffmpeg command to extract the thumbnail of a given movie/data file
	 * 0 		ffmpeg
	 * 1 		-i
	 * 2 		[inputfile]
	 * 3 		-vframes
	 * 4 		1
	 * 5		-y (overwrite if exists)
	 * 6 		[outputfile]
	 */
	private static String[] m_ThumbnailCommand = {
		"ffmpeg", 
		"-i", null, 
		"-vframes", "1", "-y", null
	};
	
	/**
	 * ffmpeg command to convert an input file to a target file of possibly a different format 
	 * without changing the quality as much as possible.
	 * 0		ffmpeg
	 * 1		-sameq
	 * 2		-i
	 * 3		[input file]
	 * 4		[target file]
	 */
	private static String[] m_FileConversionCommand = {
		"ffmpeg",
		"-sameq", "-i", null, null		
	};
	
	/**
	 * ffmpeg command to grab a single frame into an image file
	 * 0		ffmpeg
	 * 1 		-i
	 * 2 		[input file]
	 * 3 		-ss
	 * 4 		[time]
	 * 5 		-vframes
	 * 6 		1
	 * 7 		[target file]
	 */
	private static String[] m_FrameGrabberCommand = {
		"ffmpeg",
		"-i", null,
		"-ss", null,
		"-vframes", "1",
		null
	};
	
	/**
	 * The singleton and the static command arrays are shared. Every generate call overwrites slots
	 * in an array that earlier callers may still hold.
	 */
	private static FFMPEGCommandGenerator s_Instance = null;
	
	private OutputFileNameGenerator m_OutputFileNameGenerator;
	
	/**
	 * These hold the files of the most recent command. The thumbnail command clears them, and file
	 * conversion leaves them untouched.
	 */
	private String m_InputFile = null;
	private String m_OutputFile = null;
	
	/**
	 * Constructor
	 */
	protected FFMPEGCommandGenerator()
	{
		m_OutputFileNameGenerator = new OutputFileNameGenerator();
	}
	
	/**
	 * Getter for the singleton instance
	 * @return
	 */
	public static FFMPEGCommandGenerator getInstance()
	{
		if(s_Instance == null)
		{
			s_Instance = new FFMPEGCommandGenerator();
		}
		return s_Instance;
	}
	
	/**
	 * Generate the command that will grab the given inputfile frame at starttime duration as an image, 
	 * this method will generate the output file name on behalf of the caller
	 * @param startTimeInSec the starting time of second to grab the video frame from
	 * @param inputfile input file 
	 * @return the command that can be used to run ffmpeg, this command is stored in the field.
	 * Note that future calls to other methods in this class may overwrite the field that stores this value
	 */
	public String[] generateFrameGrabCommand(int startTimeInSec, String inputfile) {		
		m_FrameGrabberCommand[2] = inputfile;
		// The time passed here is in seconds, and the converter takes milliseconds, as the trim
		// methods pass them.
		m_FrameGrabberCommand[4] = Utility.ConvertDurationToFFMPEGTimeStr(startTimeInSec * 1000);
		m_FrameGrabberCommand[7] = m_OutputFileNameGenerator.generateOutputFrameImageName(inputfile, TempFileManager.getInstance().getTempDir());
		m_InputFile = inputfile;
		// The generated frame image name is recorded so getOutputFile() can report it.
		m_OutputFile = m_FrameGrabberCommand[7];
		return m_FrameGrabberCommand;
	}

	/**
	 * Generate the command that will trim the given inputfile into an output file from the starttime to the endtime,
	 * converting it to .mp3 if its format has to be converted,
	 * this method will generate the output file name on behalf of the caller
	 * @param startTimeInMilliSec the starting time of second to trim the audio file
	 * @param endTimeInMilliSec the endtime of the file to trim the audio file to
	 * @param inputfile input file 
	 * @return the command that can be used to run ffmpeg, this command is stored in the field.
	 * Note that future calls to other methods in this class may overwrite the field that stores this value
	 */
	public String[] generateTrimOutCommand(int startTimeInMilliSec, int endTimeInMilliSec, String inputfile) {
		
		String retString[] = null;
		String detectedExt = Utility.getFileExtension(inputfile);
		
		// For formats that are not converted, the output name keeps the input format and the
		// stream-copy template is used.
		if(!ConfigurationManager.getInstance().willFormatBeConvertedToMp3(detectedExt))
		{
			// shall retain the same format
			m_TrimOutCommandForSameFormat[6] = Utility.ConvertDurationToFFMPEGTimeStr(startTimeInMilliSec);
			// The duration is end minus start. Example: start 5000 and end 12000 give 7000. An end
			// earlier than the start gives a negative duration.
			m_TrimOutCommandForSameFormat[8] = Utility.ConvertDurationToFFMPEGTimeStr(endTimeInMilliSec - startTimeInMilliSec);
			m_TrimOutCommandForSameFormat[10] = inputfile;
			m_TrimOutCommandForSameFormat[11] = m_OutputFileNameGenerator.getOutputFileName(inputfile, null);			
			m_InputFile = inputfile;
			m_OutputFile = m_TrimOutCommandForSameFormat[11];
			retString = m_TrimOutCommandForSameFormat;
		}
		else {
			// convert the format to mp3
			String outputFileName = m_OutputFileNameGenerator.getOutputFileName(inputfile, "mp3");
			// The four-argument overload chooses the template by comparing the input and output
			// extensions.
			retString = generateTrimOutCommand(startTimeInMilliSec, endTimeInMilliSec, inputfile, outputFileName);
		}
		
		return retString;
	}
	
	/**
	 * 
	 * Generate the command that will trim the given inputfile into output file of (possibly a different) format from the starttime to the endtime
	 * @param startTimeInMilliSec the starting time of millisecond to trim the audio file
	 * @param endTimeInMilliSec the endtime of the file to trim the audio file to
	 * @param inputfile input file 
	 * @param outputFileName output file
	 * @return the command that can be used to run ffmpeg, this command is stored in the field.
	 * Note that future calls to other methods in this class may overwrite the field that stores this value
	 */
	public String[] generateTrimOutCommand(int startTimeInMilliSec, int endTimeInMilliSec, String inputfile, String outputFileName) {
		String retString[] = null;
		// set the output file
		m_InputFile = inputfile;
		m_OutputFile = outputFileName;
		
		Log.d("ZeoRing", "generateTrimOutCommand, input ext: " +Utility.getFileExtension(inputfile) + " output ext: " + Utility.getFileExtension(outputFileName));
		// Equal extensions use stream copy with no re-encoding. Different extensions use the
		// -sameq template, which re-encodes to the output format.
		if(Utility.getFileExtension(inputfile).equals(Utility.getFileExtension(outputFileName)))
		{
			// shall retain the same format
			Log.d("ZeoRing", "generateTrimOutCommand SAME format");
			m_TrimOutCommandForSameFormat[6] = Utility.ConvertDurationToFFMPEGTimeStr(startTimeInMilliSec);
			// As above, the -t value is a length, not an end time.
			m_TrimOutCommandForSameFormat[8] = Utility.ConvertDurationToFFMPEGTimeStr(endTimeInMilliSec - startTimeInMilliSec);
			m_TrimOutCommandForSameFormat[10] = inputfile;
			m_TrimOutCommandForSameFormat[11] = outputFileName;
			retString = m_TrimOutCommandForSameFormat;
		}
		else {
			// convert to the format of the output file
			Log.d("ZeoRing", "generateTrimOutCommand DIFFERENT format");
			m_TrimOutCommandForDifferentFormat[3] = Utility.ConvertDurationToFFMPEGTimeStr(startTimeInMilliSec);
			m_TrimOutCommandForDifferentFormat[5] = Utility.ConvertDurationToFFMPEGTimeStr(endTimeInMilliSec - startTimeInMilliSec);
			m_TrimOutCommandForDifferentFormat[7] = inputfile;
			m_TrimOutCommandForDifferentFormat[8] = outputFileName;
			retString = m_TrimOutCommandForDifferentFormat;
		}
		
		return retString;
	}

	/**
	 * Generate the command that will trim the given inputfile into output file from the starttime to the ending of the file.
	 * @param startTimeInMilliSec the starting time of millisecond to trim the audio file
	 * @param inputfile input file 
	 * @param outputfile output file
	 * @return the command that can be used to run ffmpeg, this command is stored in the field.
	 * Note that future calls to other methods in this class may overwrite the field that stores this value
	 */
	public String[] generateTrimOutCommand(int startTimeInMilliSec, String inputfile, String outputfile) {
		String retString[] = null;
		// set the output file
		m_InputFile = inputfile;
		m_OutputFile = outputfile;		
		
		// With no duration, ffmpeg reads from the start time to the end of the input.
		if(Utility.getFileExtension(inputfile).equals(Utility.getFileExtension(outputfile)))
		{
			m_TrimWithoutDurationCommandForSameFormat[6] = Utility.ConvertDurationToFFMPEGTimeStr(startTimeInMilliSec);
			m_TrimWithoutDurationCommandForSameFormat[8] = inputfile;
			m_TrimWithoutDurationCommandForSameFormat[9] = outputfile;
			retString = m_TrimWithoutDurationCommandForSameFormat;
		}
		else {
			m_TrimWithoutDurationCommandForDifferentFormat[3] = Utility.ConvertDurationToFFMPEGTimeStr(startTimeInMilliSec);
			m_TrimWithoutDurationCommandForDifferentFormat[5] = inputfile;
			m_TrimWithoutDurationCommandForDifferentFormat[6] = outputfile;
			retString = m_TrimWithoutDurationCommandForDifferentFormat;
		}
		
		return retString;
	}	
	
	/**
	 * Generate a thumbnail grabbing command for the given inputfile, this method will generate the output file name on behalf of the caller
	 * @param inputFile input file
	 * @return the command that can be used to run ffmpeg, this command is stored in the field.
	 * Note that future calls to other methods in this class may overwrite the field that stores this value
	 */
	public String[] generateThumbnailCommand(String inputFile)
	{
		m_ThumbnailCommand[2] = inputFile;
		// The output goes to a fixed temp thumbnail path, and -y in the template overwrites any
		// earlier thumbnail.
		m_ThumbnailCommand[6] = Utility.GetTempThumbnailImgPath();
		Log.d("ZeoRing", Utility.combineString(m_ThumbnailCommand));
		// Cleared so the getters report no file for a thumbnail command.
		m_InputFile = null;
		m_OutputFile = null;
		return m_ThumbnailCommand;
	}
	
	/**
	 * Generate the command that will perform quality independent file conversion 
	 * @param inputFile input file
	 * @param outputFile output file
	 * @return the command that can be used to run ffmpeg, this command is stored in the field.
	 * Note that future calls to other methods in this class may overwrite the field that stores this value
	 */
	public String[] generateFileConversionCommand(String inputFile, String outputFile)
	{
		// The input and output fields are not updated here, so the getters still describe the
		// previous command.
		m_FileConversionCommand[3] = inputFile;
		m_FileConversionCommand[4] = outputFile;
		return m_FileConversionCommand;
	}
	
	/**
	 * 
	 * @return the input file of the latest command. If the last command is grabbing a thumbnail, then returns null
	 */
	public String getInputFile()
	{
		return m_InputFile;
	}
	
	/**
	 * 
	 * @return the output file of the latest command. If the last command is grabbing a thumbnail, then returns null
	 */
	public String getOutputFile()
	{
		return m_OutputFile;
	}
}
