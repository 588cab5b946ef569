/*
 * Carries one queued operation: a type code from Type, optional string, array and integer
 * payloads, a priority, a Handler and an output path. The class is its own Comparator, ordering
 * commands by ascending m_Priority, and any instance can act as the comparator.
 */
package com.taldanor.videokit;

import android.os.Handler;

import java.util.Comparator;

public class Command implements Comparator<Command>
{
	public int m_Type;	
	public String m_StrData = null;
	public String[] m_StrArrData = null;
	public int m_IntData1 = 0;	
	public int m_IntData2 = 0;	
	public int m_Priority = 0;
	public Handler m_Handler = null;
	
	/**
	 * Starts empty rather than null.
	 */
	public String m_OutputFile = "";
	
	/**
	 * NULL is 999, outside the other code ranges.
	 */
	public static interface Type
	{
		public static final int NULL = 999;
		
		public static final int INITIALIZE = 1;
		public static final int PREPARE = 2;
		public static final int START = 3;
		public static final int SEEK = 4;		
		public static final int STOP = 5;		
		public static final int PAUSE = 6;
		public static final int FINALIZE = 7;
		
		public static final int FFMPEG = 50;		
		public static final int SYSTEM = 60;		
	}
	
	public Command()
	{}
	
	public Command(int type)
	{
		m_Type = type;		
	}	
	
	public Command(int type, int intData1)
	{
		m_Type = type;
		m_IntData1 = intData1;		
	}
	
	public Command(int type, String strData)
	{
		m_Type = type;
		m_StrData = strData;
	}
	
	public Command(int type, String[] strArray)
	{
		m_Type = type;
		m_StrArrData = strArray;
	}

	/**
	 * The receiver's own fields are ignored. Priorities 1 and 3 give -1, so a lower value sorts
	 * first, and equal priorities give 0.
	 */
	@Override
	public int compare(Command first, Command second)
	{
		int retValue = 0;
		
		if(first.m_Priority == second.m_Priority)
		{
			retValue = 0;
		}
		else if(first.m_Priority < second.m_Priority)
		{
			retValue = -1;
		}
		else if(first.m_Priority > second.m_Priority)
		{
			retValue = 1;			
		}
		
		return retValue;
	}
	
	public String getOutputFile()
	{
		return m_OutputFile;
	}
	
	public void setOutputFile(String outputFile)
	{
		m_OutputFile = outputFile;
	}
}
