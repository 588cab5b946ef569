package com.taldanor.videokit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.taldanor.audio.SimpleSoundFile;
import com.taldanor.util.Utility;

import java.io.File;
import java.io.IOException;

/**
 * Board the singleton design pattern to provide a global accessible point for
 * managing various configuration parameters
 * 
 * 
 */
public class ConfigurationManager {

	// Main directory in SDCard that stores much of the asset and output files
	private static final String MAIN_DIR_NAME = "ZeoRing";
	// Temp directory used to store intermediate files
	private static final String TEMP_DIR_NAME = "tmp";
	// Video directory
	private static final String VIDEO_DIR_NAME = "video";
	// Audio directory
	private static final String AUDIO_DIR_NAME = "audio";
	// Image directory
	private static final String IMAGE_DIR_NAME = "image";

	/**
	 * Each directory stays null when it could not be created; the matching getter then falls back
	 * to getDefaultDir().
	 */
	private File m_TempDir = null;
	private File m_MainDir = null;
	private File m_VideoDir = null;
	private File m_AudioDir = null;
	private File m_ImageDir = null;
	/**
	 * Display and context are only set by initialize(activity) or refresh(activity). Until then
	 * the screen getters, getDisplayMetrics and getScreenOrientation dereference null.
	 */
	private Display m_Display = null;
	private Context m_Context = null;
	private boolean m_bInitialized = false;
	/**
	 * These stay -1 until an activity is supplied. The public getters read the Display directly,
	 * not these cached values.
	 */
	private int m_ScreenWidth = -1, m_ScreenHeight = -1;

	// the threshold in Bytes for space that the app consider to be low
	public static final long LOW_SPACE_THRESHOLD = 256 * 1024 * 1024;
	// Singleton instance
	protected static ConfigurationManager sInstance = null;

	/**
	 * Constructor
	 */
	protected ConfigurationManager()
	{
		m_Context = null;
	}

	/**
	 * Getter for the singleton instance
	 */
	public static ConfigurationManager getInstance()
	{
		// Always returns an initialized instance. With no activity available, initialize(null)
		// sets up only the directories.
		if(sInstance == null)
		{
			sInstance = new ConfigurationManager();
		}
		if(!sInstance.m_bInitialized)
		{
			sInstance.initialize(null);
		}
		return sInstance;
	}

	/**
	 * Initialize
	 */
	public void initialize(Activity activity)
	{
		// init the folders
		m_bInitialized = true;
		// Order matters: the audio and temp directories are built under m_MainDir, so the main
		// directory must be resolved first.
		initMainDir();
		initAudioDir();
		initTempDir();
		// A null activity is allowed; the display fields keep their previous values.
		if(activity != null){
			m_Display = activity.getWindowManager().getDefaultDisplay();
			m_ScreenWidth = m_Display.getWidth();
			m_ScreenHeight = m_Display.getHeight();
			m_Context = activity;
		}

	}

	/**
	 * Call again when the activity changes (for example after rotation) so the display and context
	 * point at the live activity. The activity must not be null.
	 */
	public void refresh(Activity activity)
	{
		m_Display = activity.getWindowManager().getDefaultDisplay();
		m_ScreenWidth = m_Display.getWidth();
		m_ScreenHeight = m_Display.getHeight();
		m_Context = activity;
	}

	public DisplayMetrics getDisplayMetrics()
	{
		return m_Context.getResources().getDisplayMetrics();
	}

	public int getScreenWidth()
	{
		return m_Display.getWidth();
	}

	public int getScreenHeight()
	{
		return m_Display.getHeight();
	}

	public String getMainDir()
	{
		return m_MainDir != null ? m_MainDir.getAbsolutePath() : getDefaultDir();
	}

	public String getTempDir()
	{
		return m_TempDir != null ? m_TempDir.getAbsolutePath() : getDefaultDir();
	}

	public String getVideoDir()
	{
		return m_VideoDir != null ? m_VideoDir.getAbsolutePath() : getDefaultDir();
	}

	public String getAudioDir()
	{
		return m_AudioDir != null ? m_AudioDir.getAbsolutePath() : getDefaultDir();
	}

	public String getImageDir()
	{
		return m_ImageDir != null ? m_ImageDir.getAbsolutePath() : getDefaultDir();
	}

	/**
	 * 
	 * @return the default base path use to store files
	 */
	private String getDefaultDir()
	{		
		String retPath = null;
		try {
			// Creates a throwaway temp file only to learn the platform temp directory from its
			// parent path. The prefix must be at least 3 characters long, and a null suffix gives
			// ".tmp".
			File tempFile = File.createTempFile("aaa"+(int)(Math.random()*1000), null) ;
			retPath = Utility.getFileDirectory(tempFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			// If no temp file can be created, fall back to the internal data directory.
			retPath = Environment.getDataDirectory().getAbsolutePath();
		}
		return retPath;
	}

	/**
	 * Release all allocated resources
	 */
	@Override
	public void finalize()
	{
		m_bInitialized = false;
	}

	/**
	 * Initialize the main working directory for the app in External SDCard
	 */
	private void initMainDir()
	{
		// Try to set the main working directory to External Storage
		m_MainDir = new File(Environment.getExternalStorageDirectory() + "/" + MAIN_DIR_NAME);
		// Fallback order: external storage (tried three times), then the data directory, then the
		// root directory. The result of the last attempt is not checked.
		boolean result = createDir(m_MainDir);
		if(!result)
		{
			// try again
			Log.e("ZeoRing", "Cannot create directory " + m_MainDir.getAbsolutePath());
			m_MainDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MAIN_DIR_NAME);
			result = createDir(m_MainDir);
			if(!result)
			{
				// try again
				Log.e("ZeoRing", "Cannot create directory " + m_MainDir.getAbsolutePath());
				m_MainDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MAIN_DIR_NAME);
				result = createDir(m_MainDir);
				if(!result)
				{
					// Cannot write to the external drive so use internal
					Log.e("ZeoRing", "Cannot create directory " + m_MainDir.getAbsolutePath());
					m_MainDir = new File(Environment.getDataDirectory().getAbsolutePath() + "/" + MAIN_DIR_NAME);
					result = createDir(m_MainDir);
					if(!result)
					{
						// Cannot write to the data directory either so use the root directory
						Log.e("ZeoRing", "Cannot create directory " + m_MainDir.getAbsolutePath());
						m_MainDir = new File(Environment.getRootDirectory().getAbsolutePath() + "/" + MAIN_DIR_NAME);
						result = createDir(m_MainDir);
					}
					else {
						// no errors...
						Log.i("ZeoRing", "Main Dir: " + m_MainDir.getAbsolutePath());
					}
				}
				else {
					// no errors...
					Log.i("ZeoRing", "Main Dir: " + m_MainDir.getAbsolutePath());
				}
			}
			else {
				// no errors...
				Log.i("ZeoRing", "Main Dir: " + m_MainDir.getAbsolutePath());
			}
		}
		else {
			// no errors...
			Log.i("ZeoRing", "Main Dir: " + m_MainDir.getAbsolutePath());
		}		
	}

	/**
	 * Initialize the temporary working directory for the app for storing
	 * intermediate files. This should be within the Main Directory so there
	 * will be minimal issues moving files from one to another
	 */
	private void initTempDir()
	{
		// The temp directory lives under the main directory so files can be moved between them by
		// a simple rename.
		m_TempDir = new File(m_MainDir.getAbsolutePath() + "/" + TEMP_DIR_NAME);
		boolean result = createDir(m_TempDir);
		if(!result)
		{
			// try again
			Log.e("ZeoRing", "Cannot create directory " + m_TempDir.getAbsolutePath());
			m_TempDir = new File(Environment.getDataDirectory().getAbsolutePath() + "/" + TEMP_DIR_NAME);
			result = createDir(m_TempDir);
			if(!result)
			{
				// Cannot write to the data directory so try the root directory
				Log.e("ZeoRing", "Cannot create directory " + m_TempDir.getAbsolutePath());
				m_TempDir = new File(Environment.getRootDirectory().getAbsolutePath() + "/" + TEMP_DIR_NAME);
				// The field is always set to null after this last attempt, so getTempDir() returns
				// getDefaultDir() instead.
				result = createDir(m_TempDir);
				m_TempDir = null;
			}
			else {
				// no errors...
				Log.i("ZeoRing", "Temp Dir: " + m_TempDir.getAbsolutePath());
			}
		}
		else {
			// no errors...
			Log.i("ZeoRing", "Temp Dir: " + m_TempDir.getAbsolutePath());
		}
	}

	/**
	 * Initialize the video working directory to store the downloaded video files
	 */
	private void initVideoDir()
	{
		m_VideoDir = new File(m_MainDir.getAbsolutePath() + "/" + VIDEO_DIR_NAME);
		boolean result = createDir(m_VideoDir);
		if(!result)
		{
			// Cannot write to the external drive
			Log.e("ZeoRing", "Cannot create directory " + m_VideoDir.getAbsolutePath());
			m_VideoDir = null;
		}
		else {
			// no errors...
			Log.i("ZeoRing", "Video Dir: " + m_VideoDir.getAbsolutePath());
		}
	}

	/**
	 * Initialize the audio working directory to store the downloaded audio files
	 */
	private void initAudioDir()
	{
		m_AudioDir = new File(m_MainDir.getAbsolutePath() + "/" + AUDIO_DIR_NAME);
		boolean result = createDir(m_AudioDir);
		if(!result)
		{
			// Cannot write to the external drive
			Log.e("ZeoRing", "Cannot create directory " + m_AudioDir.getAbsolutePath());
			m_AudioDir = null;
		}
		else {
			// no errors...
			Log.i("ZeoRing", "Audio Dir: " + m_AudioDir.getAbsolutePath());
		}
	}

	/**
	 * Initialize the image working directory to store the downloaded image files
	 */
	private void initImageDir()
	{
		m_ImageDir = new File(m_MainDir.getAbsolutePath() + "/" + IMAGE_DIR_NAME );
		boolean result = createDir(m_ImageDir);
		if(!result)
		{
			// Cannot write to the external drive
			Log.e("ZeoRing", "Cannot create directory " + m_ImageDir.getAbsolutePath());
			m_ImageDir = null;
		}
		else {
			// no errors...
			Log.i("ZeoRing", "Image Dir: " + m_ImageDir.getAbsolutePath());
		}
	}

	private void clearTmpDir()
	{
	}

	private boolean createDir(File dirToCreate)
	{
		// Returns true for an existing path without checking that it is a directory. mkdir()
		// creates only the last path component, so the parent must already exist.
		return dirToCreate.exists() ? true : dirToCreate.mkdir();
	}

	public boolean isFormatSupported(MediaInfo mediaInfo)
	{
		return SimpleSoundFile.isFilenameSupported(mediaInfo.m_FullPath);
	}

	public boolean isFormatPlayable(MediaInfo mediaInfo)
	{
		// The comparison is case-sensitive, so only these exact lowercase extensions count as
		// playable.
		return 	Utility.getFileExtension(mediaInfo.m_FullPath).equals("mp3") ||
				Utility.getFileExtension(mediaInfo.m_FullPath).equals("ogg") ||
				Utility.getFileExtension(mediaInfo.m_FullPath).equals("m4a") ||					
				Utility.getFileExtension(mediaInfo.m_FullPath).equals("mp4") ||				
				Utility.getFileExtension(mediaInfo.m_FullPath).equals("wav") ||					
				Utility.getFileExtension(mediaInfo.m_FullPath).equals("aac") ||	
				Utility.getFileExtension(mediaInfo.m_FullPath).equals("mid") ||	
				Utility.getFileExtension(mediaInfo.m_FullPath).equals("midi") ||			
				Utility.getFileExtension(mediaInfo.m_FullPath).equals("amr");
	}

	public boolean willFormatBeConvertedToMp3(String format)
	{
		// Only "ogg" is converted to mp3. A null format throws NullPointerException.
		return format.equals("ogg");
	}

	/**
	 * @return the configured orientation, derived from the display size when undefined
	 */
	public int getScreenOrientation()
	{
		// The display's rotation (0 to 3) is no orientation constant, so the configuration value
		// is read at every rotation.
		int orientation = m_Context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_UNDEFINED)
		{
			Configuration config = m_Context.getResources().getConfiguration();

			orientation = config.orientation;
			if(orientation==Configuration.ORIENTATION_UNDEFINED)
			{
				// Example: a 480x800 display gives portrait, 800x480 gives landscape, and equal
				// sides give square.
				if(m_Display.getWidth() == m_Display.getHeight()){
					orientation = Configuration.ORIENTATION_SQUARE;
				} else if(m_Display.getWidth() < m_Display.getHeight()){
					// portrait
					orientation = Configuration.ORIENTATION_PORTRAIT;
				} else {
					// landscape
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return orientation;
	}

}
