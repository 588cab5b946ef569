/*
 * Helpers that activities use to show, pass and process videos. A VideoInfo travels between
 * screens as a nested bundle under "Vid.Bundle.Key": openTrimActivity writes it, and
 * getVideoFromIntent reads it back through getSelectedVideoFromBundle when the intent carries no
 * data URI. Other helpers build a one-line video summary in a shared static StringBuilder, hand an
 * ffmpeg action both to the ffmpeg manager and to the runner screen, and tint the action bar and
 * status bar.
 */
package com.a.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.media.common.MediaLibrary;
import com.media.common.action.FileAction;
import com.media.common.av.AVInfo;
import com.media.common.exp.MediaFailException;
import com.media.common.hash.FileUtils;
import com.media.common.util.AppDataCollector;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.StatusBarTinter;
import com.media.common.util.UriResolver;
import com.media.video.cache.VideoAvInfoCache;
import com.media.video.list.VideoListManager;
import com.media.video.model.VideoInfo;
import com.taldanor.AndroSoundApplication;
import com.taldanor.R;
import com.taldanor.videokit.AndrovidRunnerActivity;
import com.taldanor.videokit.VideoTrimActivity;

import java.io.File;
import java.util.Locale;

public final class VideoActions {
	/**
	 * Entries line up by index with audioCodecNames, so each extension pairs with the codec at the
	 * same position, such as .M4A with aac.
	 */
	public static final String[] audioExtensions = {".MP3", ".AMR", ".M4A", ".WAV", ".WMA", ".FLAC"};
	public static final String[] audioCodecNames = {"mp3", "amr", "aac", "pcm_s16le", "wma", "flac"};

	// Reused by getVideoInfoString()
	private static StringBuilder infoBuilder = new StringBuilder(256);

	private static com.google.android.gms.ads.d interstitialAd;

	/**
	 * Builds "duration | size | height | FORMAT". For example, 65000 ms, 2097152 bytes, height 720
	 * and format mp4 give "01:05 | 2.0 MB | 720p | MP4".
	 */
	public static String getVideoInfoString(VideoInfo info) {
		String videoInfoStr;
		try {
			// The builder is static and reused, so text from the previous call must be removed
			// first.
			if (infoBuilder.length() > 0) infoBuilder.delete(0, infoBuilder.length());
			infoBuilder.append(FormatUtils.formatDuration(info.getDuration(), false));
			infoBuilder.append(" | ");
			infoBuilder.append(FormatUtils.formatFileSize(info.size));
			infoBuilder.append(" | ");
			infoBuilder.append(String.format(Locale.US, "%dp", info.getHeight()));
			infoBuilder.append(" | ");
			String extension = info.getFormat();
			if(extension == null || extension.isEmpty()) {
				// A path with no dot after its first character gives "", which leaves the last
				// part empty.
				extension = FormatUtils.getFileExtension(info.fullPath);
			}
			infoBuilder.append(extension.toUpperCase(Locale.US));
			videoInfoStr = infoBuilder.toString();
		} catch(Throwable ex) {
			Logger.error("ActivityUtils.getVideoInfoStr - Exception : " + ex.toString());
			// The fallback has no height, and it drops the format when that format is null.
			videoInfoStr = FormatUtils.formatDuration(info.getDuration(), false) + " | ";
			videoInfoStr += FormatUtils.formatFileSize(info.size);
			videoInfoStr += " | ";
			if(info.getFormat() != null) {
				videoInfoStr += info.getFormat().toUpperCase(Locale.US);
			}
			CrashReporter.logException(ex);
		}
		return videoInfoStr;
	}

	public static void openTrimActivity(Activity activity, VideoInfo selectedVideo) {
		Intent trimIntent = new Intent();
		trimIntent.setClass(activity, VideoTrimActivity.class);

		// With a null video the intent has no "Vid.Bundle.Key" entry, and the trim screen's bundle
		// lookup then returns null.
		if(selectedVideo != null) {
			Bundle vidBundle = new Bundle();
			selectedVideo.saveToBundle(vidBundle);
			trimIntent.putExtra("Vid.Bundle.Key", vidBundle);
		}
		activity.startActivity(trimIntent);
	}

	public static VideoInfo getVideoFromIntent(Activity invokerActivity, Bundle invokerSavedState) {
		VideoInfo selectedVideo;
		if(invokerActivity.getIntent().getData() != null) {
			VideoListManager vm = VideoListManager.getInstance();
			Uri item = invokerActivity.getIntent().getData();
			Logger.debug("VideoListManager.getVideoInfo(URI): " + item.toString() + " SCHEME: " + item.getScheme());
			int videoId = UriResolver.getVideoIdFromUri(MediaLibrary.getContext(), item);
			// Non-positive ids and remote URIs skip the gallery lookup and go straight to the
			// file-path fallback.
			selectedVideo = (videoId <= 0 || UriResolver.isRemoteUri(item))? null : vm.getVideoInfoById(videoId);
			if(selectedVideo == null) { // Fall back to the file path of the URI
				String filepath = UriResolver.getFilePath(MediaLibrary.getContext(), item);
				if(filepath != null && FileUtils.fileExists(filepath)) {
					selectedVideo = vm.getVideoInfo(filepath);
				}
			}
			// A failed lookup is reported but not thrown, so callers must handle a null result.
			if(selectedVideo == null) {
				CrashReporter.logException(new MediaFailException("VideoListManager.getVideoInfo(URI) NULL!"));
			}
		} else {
			// Prefer the saved instance state, else use the intent extras
			if(invokerSavedState != null) {
				selectedVideo = getSelectedVideoFromBundle(invokerSavedState);
			} else {
				selectedVideo = getSelectedVideoFromBundle(invokerActivity.getIntent().getExtras());
			}
		}
		return selectedVideo;
	}

	/**
	 * Reads the VideoInfo stored under "Vid.Bundle.Key". If it has no gallery id but a file path,
	 * a new VideoInfo is built from the file itself.
	 * @param intentBundle bundle holding the video bundle
	 * @return the video info, or null if the bundle holds none
	 */
	private static VideoInfo getSelectedVideoFromBundle(Bundle intentBundle) {
		Logger.debug("ActivityUtils.getSelectedVideoFromBundle");
		if(intentBundle == null) {
			Logger.warn("ActivityUtils.getSelectedVideoFromBundle, Intent bundle is null!");
			return null;
		}
		Bundle vidBundle = intentBundle.getBundle("Vid.Bundle.Key");
		if(vidBundle == null) {
			Logger.warn("ActivityUtils.getSelectedVideoFromBundle, vidBundle is null!");
			return null;
		}

		VideoInfo outVideo = new VideoInfo();
		outVideo.readFromBundle(vidBundle);
		// A non-positive id means the video did not come from the gallery, so it is rebuilt from
		// its file when a path is known.
		if(outVideo.id <= 0) {
			Logger.warn("ActivityUtils.getSelectedVideoFromBundle, VideoId not found in Gallery!");
			if(outVideo.fullPath != null) {
				VideoInfo dbVideo = new VideoInfo();
				// Random negative id, as the video has no gallery id
				dbVideo.id = (int) (Math.random() * (-1000000));
				// The id above lies in (-1000000, 0]. A random value of 0.25 gives -250000, and
				// values below 0.000001 truncate to 0.
				dbVideo.fullPath = outVideo.fullPath;
				dbVideo.fileNameWithoutExt = FormatUtils.getFileNameWithoutExtension(outVideo.fullPath);
				dbVideo.displayName = dbVideo.fileNameWithoutExt;
				dbVideo.format = FormatUtils.getFileExtension(outVideo.fullPath);
				// File.length returns 0 for a file that does not exist.
				dbVideo.size = new File(outVideo.fullPath).length();
				AVInfo avinfo = dbVideo.getAVInfo();
				// The duration is taken from AVInfo when it is available. Otherwise the read is
				// left to VideoAvInfoCache.
				if (avinfo != null) {
					dbVideo.duration = avinfo.m_Duration;
				} else {
					VideoAvInfoCache.getInstance().readAVInfo(dbVideo, null);
				}
				// Only the path is kept from the bundled video. Without a path, the bundled video
				// is returned with its non-positive id.
				outVideo = dbVideo;
			}
		}
		return outVideo;
	}

	/**
	 * Steps run in this order: record the media infos, build the action bundle, copy it into the
	 * intent, start the ffmpeg manager, then show the runner screen.
	 */
	public static void runFFmpegAction(Activity srcActivity, FileAction fileAction, int handlerId, AVInfo... mediaInfos) {
		Logger.debug("ActivityUtils.runFFMPEGAction");
		// Calling with no varargs passes an empty array, not null, so the stored infos are
		// replaced. Only an explicit null keeps the previous ones.
		if(mediaInfos != null) AppDataCollector.getInstance().lastMediaInfos = mediaInfos;
		// Display ffmpeg execution screen
		Intent runnerIntent = new Intent();
		runnerIntent.setClass(srcActivity.getApplicationContext(), AndrovidRunnerActivity.class);
		// Create Bundle and store prop into it
		Bundle actionBundle = new Bundle();
		fileAction.saveInstance(actionBundle);
		// The id is stored beside the action's own fields, so both the manager and the runner
		// screen see it.
		actionBundle.putInt("HandlerId", handlerId);

		// putExtras copies the entries into the intent now, so later changes to actionBundle do
		// not reach the intent.
		runnerIntent.putExtras(actionBundle);
		// Hand the bundle to the ffmpeg manager
		AndroSoundApplication.getFfmpegManager().run(actionBundle);
		srcActivity.startActivity(runnerIntent);
	}

	public static int getScreenWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Width in pixels as reported by Display.getSize.
		return size.x;
	}

	public static void styleActionBar(AppCompatActivity activity, int titleId) {
		// The activity needs a support action bar, because the result is used without a null
		// check.
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.md_primary));
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// A titleId of 0 or less leaves the current title unchanged.
		if (titleId > 0)
			actionBar.setTitle(titleId);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// setStatusBarColor only takes effect when the window draws the system bar backgrounds
			// and the status bar is not translucent.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(activity.getResources().getColor(R.color.md_primary_dark));
		} else {
			// Before Lollipop the window cannot color its status bar, so tint views supplied by
			// StatusBarTinter are colored instead.
			StatusBarTinter tint = new StatusBarTinter(activity);
			// Enable the status bar tint and show its view if the status bar is available
			tint.statusBarTintEnabled = true;
			if (tint.statusBarAvailable) {
				tint.statusBarTintView.setVisibility(View.VISIBLE);
			}

			// Tint both the status bar and the navigation bar where available
			int tintColor = activity.getResources().getColor(R.color.md_primary_dark);
			if (tint.statusBarAvailable) {
				tint.statusBarTintView.setBackgroundColor(tintColor);
			}
			if (tint.navBarAvailable) {
				tint.navBarTintView.setBackgroundColor(tintColor);
			}
		}
	}
}
