/*
 * Holds the properties of a probed media file, such as duration, frame size, codec ids and names,
 * aspect ratios, bit rates, frame rate, stream counts and rotation, in public mutable fields. It
 * also derives a channel count from the layout text and builds a default instance.
 */
package com.taldanor.videokit;

public class AVInfo
{
	public int m_Duration;
	public int m_Width;
	public int m_Height;
	public int m_VideoCodecId;
	public String m_VideoCodecName;
	public int m_AudioCodecId;
	public String m_AudioCodecName;
	public int m_AudioSampleRate;
	public String m_PixelFormat;
	public int m_SARNum;
	public int m_SARDen;
	public int m_DARNum;
	public int m_DARDen;
	public int m_AudioBitRate;
	public int m_VideoBitRate;
	public double m_FrameRate;
	public String m_AudioChannelLayout;
	public int m_NumOfVideoStreams;
	public int m_NumOfAudioStreams;
	public int m_RotationAngle;
	
	/**
	 * Matches the layout case-insensitively: "stereo" gives 2, "1 channels" gives 1, and any other
	 * text keeps the fallback of 5. A layout left null, as on a bare new AVInfo, throws
	 * NullPointerException.
	 */
	public int getAudioChannelCount()
	{
		int retValue = 5;
		
		if(m_AudioChannelLayout.equalsIgnoreCase("stereo"))
		{
			retValue = 2;
		}
		else if(m_AudioChannelLayout.equalsIgnoreCase("1 channels"))
		{
			retValue = 1;
		}
	
		return retValue;
	}
	
	/**
	 * Uses a 320x240 frame, -1 codec ids and empty strings. The empty layout makes
	 * getAudioChannelCount return 5 rather than throw. Stream counts and rotation keep Java's
	 * default of 0.
	 */
	public static AVInfo createDefaultAVInfo()
	{
		AVInfo avInfo = new AVInfo();
		avInfo.m_Duration = 0;
		avInfo.m_Width = 320;
		avInfo.m_Height = 240;
		avInfo.m_VideoCodecId = -1;
		avInfo.m_VideoCodecName = "";
		avInfo.m_AudioCodecId = -1;
		avInfo.m_AudioCodecName = "";
		avInfo.m_AudioSampleRate = 0;
		avInfo.m_PixelFormat = "";
		avInfo.m_SARNum = 0;
		avInfo.m_SARDen =0;
		avInfo.m_DARNum = 0;
		avInfo.m_DARDen = 0;
		avInfo.m_AudioBitRate = 0;
		avInfo.m_VideoBitRate = 0;
		avInfo.m_FrameRate = 0; 
		avInfo.m_AudioChannelLayout = "";
		
		return avInfo;
	}
}
