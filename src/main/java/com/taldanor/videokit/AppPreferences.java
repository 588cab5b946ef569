/*
 * Reads and writes user settings in the default SharedPreferences. Each getter starts from a
 * fallback and overwrites it only when a preferences object is present. Stored strings such as
 * "list", "grid", "small", "medium" and "large" are mapped to and from the two enums. Fallbacks
 * differ between methods, so a missing preferences object and a missing key can give different
 * answers.
 */
package com.taldanor.videokit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences 
{
	public enum EnumVideoViewStyle
	{
		LIST,
		GRID
	}
	
	public enum ThumbnailSizeType
	{
		SMALL,
		MEDIUM,
		LARGE
	}
	
	/**
	 * Gives true both when no preferences object is available and when the key is unset.
	 */
	public static boolean isCrashReportingEnabled(Context context)
	{
		boolean bRetValue = true;
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		if(sharedPrefs != null)
		{
			bRetValue = sharedPrefs.getBoolean("pref.crash_reporting", true);
		}
		
		return bRetValue;
	}	
	
	/**
	 * Gives true only when no preferences object is available. Otherwise it returns the stored
	 * value, which is false when the key is unset.
	 */
	public static boolean isAutoSaveGrabbedImagesEnabled(Context context)
	{
		boolean bRetValue = true;
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		if(sharedPrefs != null)
		{
			bRetValue = sharedPrefs.getBoolean("pref.auto_save_grabbed_images", false);
		}
		
		return bRetValue;
	}
	
	/**
	 * LIST is stored as "list" and every other style as "grid". commit() writes synchronously
	 * before returning.
	 */
	public static void setVideoViewStyle(Context context, EnumVideoViewStyle style)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		if(sharedPrefs != null)
		{
			SharedPreferences.Editor editor = sharedPrefs.edit();
			
			if(style.equals(EnumVideoViewStyle.LIST))
			{
				editor.putString("pref.videolist_view_style", "list");
			}
			else
			{
				editor.putString("pref.videolist_view_style", "grid");				
			}
			
			editor.commit();
		}
	}
	
	/**
	 * A caller-supplied preferences object takes priority, and the context is used only when it is
	 * null. Any stored value other than exactly "list" yields GRID.
	 */
	public static EnumVideoViewStyle getVideoViewStyle(Context context, SharedPreferences sharedPrefs)
	{
		EnumVideoViewStyle retValue = EnumVideoViewStyle.LIST;
		
		SharedPreferences prefs;
		
		if(sharedPrefs != null)
		{
			prefs = sharedPrefs;
		}
		else
		{
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		
		if(prefs != null)
		{
			String style = prefs.getString("pref.videolist_view_style", "list");
			
			if(style.equals("list"))
			{
				retValue = EnumVideoViewStyle.LIST;
			}
			else
			{
				retValue = EnumVideoViewStyle.GRID;				
			}
		}
		
		return retValue;
	}
	
	/**
	 * An unset key reads as "medium" and yields MEDIUM. An unrecognised value, or null prefs,
	 * leaves SMALL.
	 */
	public static ThumbnailSizeType getThumbnailSize(SharedPreferences sharedPrefs)
	{
		ThumbnailSizeType thumbnailSize = ThumbnailSizeType.SMALL;
		
		if(sharedPrefs != null)
		{
			String size = sharedPrefs.getString("pref.thumbnail_size", "medium");
			
			if(size.equals("small"))
			{
				thumbnailSize = ThumbnailSizeType.SMALL;
			}
			else if(size.equals("medium"))
			{
				thumbnailSize = ThumbnailSizeType.MEDIUM;
			}
			else if(size.equals("large"))
			{
				thumbnailSize = ThumbnailSizeType.LARGE;
			}
		}
		
		return thumbnailSize;
	}
	
	/**
	 * Null prefs yields MEDIUM, but an unrecognised stored value yields SMALL. Both are the
	 * reverse of getThumbnailSize's fallbacks.
	 */
	public static ThumbnailSizeType getImgThumbnailSize(SharedPreferences sharedPrefs)
	{
		ThumbnailSizeType thumbnailSize = ThumbnailSizeType.MEDIUM;
		
		if(sharedPrefs != null)
		{
			String size = sharedPrefs.getString("pref.img_thumbnail_size", "medium");
			
			if(size.equals("small"))
			{
				thumbnailSize = ThumbnailSizeType.SMALL;
			}
			else if(size.equals("medium"))
			{
				thumbnailSize = ThumbnailSizeType.MEDIUM;
			}
			else if(size.equals("large"))
			{
				thumbnailSize = ThumbnailSizeType.LARGE;
			}
			else
			{
				thumbnailSize = ThumbnailSizeType.SMALL;
			}
		}
		
		return thumbnailSize;
	}	
}
