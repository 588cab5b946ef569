package com.taldanor.videokit;

import android.content.Context;
import android.net.Uri;

import com.taldanor.util.ISingleMediaScanCompletionListener;
import com.taldanor.util.OutputFileNameGenerator;
import com.taldanor.util.SingleMediaScanner;
import com.taldanor.util.Utility;

import java.io.File;

public class FileProcessManager implements ISingleMediaScanCompletionListener {

	/**
	 * m_OriginalFilePath is the file the user opened. m_CurrentFilePath is the newest result of
	 * the processing chain and equals the original until an action completes.
	 */
	private String m_OriginalFilePath = null;
	private String m_CurrentFilePath = null;	
	private String m_OriginalDisplayName = null;
	private String m_UpdatedDisplayName = null;
	private boolean m_bInitialized = false;
	private boolean m_bFileChanges = false;

	private Context m_Context = null;
	private SingleMediaScanner m_MediaScanner = null;
	private OutputFileNameGenerator m_OutputFileNameGenerator = null;
	private static FileProcessManager sInstance = null;
	
	protected FileProcessManager()
	{
		m_OutputFileNameGenerator = new OutputFileNameGenerator();
	}
	
	/**
	 * Getter for the singleton instance
	 */
	public static FileProcessManager getInstance()
	{
		if(sInstance == null)
		{
			sInstance = new FileProcessManager();
		}
		return sInstance;
	}	

	/**
	 * Set the Application Context
	 * @param context
	 */
	public void setContext(Context context)
	{
		m_Context = context;
		// Each call creates and registers a new scanner, so notifyMediaChange only scans after
		// this has run.
		m_MediaScanner = new SingleMediaScanner(m_Context);
		m_MediaScanner.registerCompletionListener(this);
	}

	/**
	 * Reset the usage from the beginning
	 */
	public void reset()
	{
		// reset the initial file path
		m_bInitialized = false;
		m_OriginalFilePath = null;
		m_CurrentFilePath = null;
		m_OriginalDisplayName = null;
		m_UpdatedDisplayName = null;
	}

	/**
	 * Sets the file path that will be used for processing and saving this file
	 * 
	 * @param originalFilePath file path that the entire sub system in run upon
	 */
	public void initialize(String originalFilePath)
	{		
		m_bInitialized = true;
		m_OriginalFilePath = originalFilePath;
		m_CurrentFilePath = originalFilePath;
		m_OriginalDisplayName = Utility.getFileNameWithoutExtension(m_OriginalFilePath);
		// The "*" prefix marks unsaved changes. Example: "song" becomes "*song".
		m_UpdatedDisplayName = "*" + m_OriginalDisplayName;
	}

	/**
	 * Sets the file path that will be used for processing and saving this file
	 * 
	 * @param media media whose file the entire sub system in run upon
	 */
	public void initialize(MediaInfo media)
	{
		m_bInitialized = true;
		// Here the display name comes from the media title. Re-initializing by path later uses the
		// file name instead.
		m_OriginalFilePath = media.m_FullPath;
		m_CurrentFilePath = media.m_FullPath;
		m_OriginalDisplayName = media.m_Title;
		m_UpdatedDisplayName = "*" + m_OriginalDisplayName;	
	}

	/**
	 * 
	 * @return the original file path
	 */
	public String getOriginalFilePath()
	{
		return m_OriginalFilePath;
	}
	
	/**
	 * 
	 * @return the original track title/file name
	 */
	public String getOriginalDisplayName()
	{
		return m_OriginalDisplayName;
	}

	/**
	 * 
	 * @return the current file path
	 */
	public String getCurrentFilePath()
	{
		return m_CurrentFilePath;
	}

	/**
	 * 
	 * @return the current display name, marked with "*" if the file has been changed
	 */
	public String getCurrentDisplayName()
	{
		// Returns an empty string before initialize, because the paths are still null.
		if(!m_bInitialized) return "";
		return (m_OriginalFilePath.equals(m_CurrentFilePath)) ? m_OriginalDisplayName : m_UpdatedDisplayName;
	}

	/**
	 * Method to be called for carrying out the file management task when an operation has completed.
	 * This method must be called for every action performed on files
	 * 
	 * @param inputFilePath the file the action was performed on
	 * @param outputFilePath the file the action produced
	 */
	public void processActionCompletion(String inputFilePath, String outputFilePath)
	{
		if(!m_bInitialized) return;
		
		// Intermediate files are deleted once the next action has consumed them. The original file
		// is never deleted here.
		if(!inputFilePath.equals(m_OriginalFilePath))
		{
			// delete this path
			File oldFile = new File(inputFilePath);
			if(oldFile.exists())
			{
				// A failed delete is ignored.
				oldFile.delete();
			}
		}

		m_CurrentFilePath = outputFilePath;
	}

	/**
	 * Overwrites the original file with the current file
	 */
	public void overwriteOriginalFile()
	{
		if(!m_bInitialized) return;
		
		if(!m_OriginalFilePath.equals(m_CurrentFilePath))
		{
			// move the current file over the original one
			Utility.moveFile(m_CurrentFilePath, m_OriginalFilePath);
			// reintialize too the new file
			initialize(m_OriginalFilePath);
			// Re-initializing makes current equal original, so the "*" marker disappears.
			// m_bFileChanges records that a save happened and survives reset().
			m_bFileChanges = true;
		}
	}

	/**
	 * Saves the current file as a new file
	 */
	public void saveAsNewFile()
	{
		if(!m_bInitialized) return;
		
		if(!m_OriginalFilePath.equals(m_CurrentFilePath))
		{
			// rename the current file to a newly generated file name
			String newFilepath = m_OutputFileNameGenerator.getOutputFileName(m_OriginalFilePath, null);
			if(newFilepath != m_CurrentFilePath)
			{
				Utility.renameFile(m_CurrentFilePath, newFilepath);
			}
			// reintialize too the new file
			initialize(newFilepath);
			// The changed flag stays set until resetFileChanges() is called.
			m_bFileChanges = true;
			notifyMediaChange(newFilepath);
		}
	}
	
	/**
	 * Scan the updated file to all clients surface
	 */
	private void notifyMediaChange(String filepath){
		// Scanning needs the scanner created in setContext(); without a context the new file is
		// not announced.
		if(m_Context != null){
			m_MediaScanner.scanFile(filepath);
		}
	}

	/**
	 * Determines if this manager has tracked any file changes
	 * @return true if there is some file changes
	 */
	public boolean hasFileChanges()
	{
		return m_bFileChanges;
	}

	/**
	 * Resets the file changes
	 */
	public void resetFileChanges()
	{
		m_bFileChanges = false;
	}

	/**
	 * 
	 * @return true if this manager has been initialized with some file
	 */
	public boolean isInitialized()
	{
		return m_bInitialized;
	}

	/**
	 * Implementation for handling media scanner completion
	 */
	@Override
	public void onScanCompleted(String path, Uri uri)
	{
		// Reloads the audio list once the scanner has registered the saved file.
		AudioListManager.getInstance().refresh();
	}

}
