/*
 * Static helpers for activities: toolbar and status bar styling, launching the trim, tag editor,
 * preview and media browser screens, and passing a track between screens. A track travels as a
 * nested bundle under the key MediaInfo.m_Id. putMediaExtra writes it and getMediaFromBundle reads
 * it back, and getSelectedMedia tries that bundle after the intent's data URI. The browser
 * launchers differ only in target class and in their extras or MIME type.
 */
package com.taldanor.drawer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.media.audio.cache.AudioInfoCache;
import com.media.audio.list.AudioListManager;
import com.media.audio.info.MediaInfo;
import com.media.common.action.FileAction;
import com.media.common.av.AVInfo;
import com.media.common.util.Logger;
import com.media.common.util.StatusBarTinter;
import com.media.common.hash.FileUtils;
import com.taldanor.AlbumBrowserActivity;
import com.taldanor.AndroSoundApplication;
import com.taldanor.ArtistAlbumBrowserActivity;
import com.taldanor.R;
import com.taldanor.TrackBrowserActivity;
import com.taldanor.videokit.AudioPreviewRunnerActivity;
import com.taldanor.videokit.AudioTagsEditorActivity;
import com.taldanor.videokit.AudioTrimActivity;

/**
 * Container for some static helper methods
 */
public final class ActivityUtils {

    private static com.google.android.gms.ads.d adView = null;

    /**
     * Enables the up button, sets the title, then colors the status bar with the primary dark
     * color. A title of 0 or less keeps the current title.
     */
    public static void applyToolbarStyle(AppCompatActivity activity, int title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (title > 0)
                actionBar.setTitle(title);
        }

        // Lollipop and later color the status bar through the window. Older versions use tinted
        // views from StatusBarTinter over the status and navigation bars, only where those bars
        // are available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.md_primary_dark));
        } else {
            StatusBarTinter tintManager = new StatusBarTinter(activity);
            tintManager.statusBarTintEnabled = true;
            if (tintManager.statusBarAvailable) {
                tintManager.statusBarTintView.setVisibility(View.VISIBLE);
            }

            int color = activity.getResources().getColor(R.color.md_primary_dark);

            if (tintManager.statusBarAvailable) {
                tintManager.statusBarTintView.setBackgroundColor(color);
            }
            if (tintManager.navBarAvailable) {
                tintManager.navBarTintView.setBackgroundColor(color);
            }
        }

    }

    /**
     * Tries sources in order and keeps the first non-null result: the intent data URI, then the
     * saved instance state, then the intent extras. Because saved state comes before extras, a
     * restored activity keeps the track it held rather than the one it was started with.
     */
    public static MediaInfo getSelectedMedia(Activity activity, Bundle savedInstanceState) {
        MediaInfo mediaInfo = null;
        if (activity.getIntent().getData() != null) {
            mediaInfo = AudioListManager.getInstance().getMediaInfoFromUri(activity.getIntent().getData(), activity);
        }
        if (mediaInfo == null && savedInstanceState != null) {
            mediaInfo = getMediaFromBundle(savedInstanceState);
        }
        if (mediaInfo == null) {
            mediaInfo = getMediaFromBundle(activity.getIntent().getExtras());
        }
        return mediaInfo;
    }

    /**
     * Reads the MediaInfo nested under MediaInfo.m_Id, as written by putMediaExtra. Returns null
     * if the bundle or the nested bundle is missing.
     */
    private static MediaInfo getMediaFromBundle(Bundle bundle) {
        Logger.verbose("ActivityUtils.getSelectedVideoFromBundle - Entry");
        if (bundle == null) {
            Logger.warn("ActivityUtils.getSelectedVideoFromBundle, Intent bundle is null!");
            return null;
        }
        Bundle mediaBundle = bundle.getBundle("MediaInfo.m_Id");
        if (mediaBundle == null) {
            Logger.warn("ActivityUtils.getSelectedVideoFromBundle, vidBundle is null!");
            return null;
        }
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.readFromBundle(mediaBundle);

        // A non-positive id means, as the log says, the track has no gallery entry. With no path
        // there is nothing to rebuild from, so the partial info is returned.
        if (mediaInfo.mediaId <= 0) {
            Logger.warn("ActivityUtils.getSelectedVideoFromBundle, VideoId not found in Gallery!");
            if (mediaInfo.fullPath == null) {
                return mediaInfo;
            }
            // Rebuilds the track from its path alone with a random id in -999999..0, so the id
            // stays non-positive; for example, Math.random() 0.25 gives -250000.
            MediaInfo rebuilt = new MediaInfo();
            rebuilt.mediaId = (int) (Math.random() * -1000000);
            rebuilt.fullPath = mediaInfo.fullPath;
            rebuilt.format = FileUtils.getExtension(mediaInfo.fullPath);

            // Duration comes from AVInfo when present; otherwise AudioInfoCache is asked to read
            // the info with no listener.
            AVInfo info = rebuilt.getAVInfo();
            if (info != null) {
                rebuilt.duration = info.m_Duration;
            } else {
                AudioInfoCache.getInstance().readInfo(rebuilt, null);
            }
            return rebuilt;
        }
        return mediaInfo;
    }


    /**
     * Opens the trim screen for a result with request code 14 and the caller's launch options.
     */
    public static void startAudioTrim(Activity activity, MediaInfo mediaInfo, Bundle options) {
        Intent intent = new Intent();
        intent.setClass(activity, AudioTrimActivity.class);
        ActivityUtils.putMediaExtra(intent, mediaInfo);
        // The bundle here is launch options, not extras. The track travels in the intent extras.
        ActivityCompat.startActivityForResult(activity, intent, 14, options);
    }

    /**
     * Same as startAudioTrim but with a request code chosen by the caller and no launch options.
     */
    public static void startAudioTagsEditor(Activity activity, MediaInfo mediaInfo, int requestId) {
        Intent intent = new Intent();
        intent.setClass(activity, AudioTagsEditorActivity.class);
        ActivityUtils.putMediaExtra(intent, mediaInfo);
        ActivityCompat.startActivityForResult(activity, intent, requestId, null);
    }

    /**
     * A null track adds no extra, so getMediaFromBundle on the receiving side returns null.
     */
    private static void putMediaExtra(Intent intent, MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            Bundle bundle = new Bundle();
            mediaInfo.saveToBundle(bundle);
            intent.putExtra("MediaInfo.m_Id", bundle);
        }
    }

    /**
     * Shows a warning that can only be closed with its OK button, which just dismisses the dialog.
     */
    public static void showErrorDialog(Activity activity, String detail) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.WARNING)
                .setMessage(detail)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.OK), null)
                .show();
    }

    /**
     * Opens the track browser with MEDIA_FILTER 0 and INCLUDE_INTERNAL_MEDIA set. The voice clip,
     * ringtone, notification and alarm launchers below do the same with values 16, 2, 4 and 8.
     */
    public static void openTrackBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 0);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }


    /**
     * Album and artist-album browsers are chosen by a MIME type on an empty data URI, with the
     * target class set explicitly.
     */
    public static void openAlbumBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setDataAndType(Uri.EMPTY, "vnd.android.cursor.dir/album");
        mediaBrowser.setClass(activity, AlbumBrowserActivity.class);
        activity.startActivity(mediaBrowser);
    }

    public static void openArtistAlbumBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setDataAndType(Uri.EMPTY, "vnd.android.cursor.dir/artistalbum");
        mediaBrowser.setClass(activity, ArtistAlbumBrowserActivity.class);
        activity.startActivity(mediaBrowser);
    }

    public static void openVoiceClipBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 16);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }

    public static void openRingtoneBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 2);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }


    public static void openNotificationToneBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 4);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }

    public static void openAlarmToneBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 8);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }


    /**
     * Saves the action into one bundle, tags it with HandlerId 110 and attaches it to the preview
     * intent. The same bundle goes to the ffmpeg manager's prepareAction before the preview
     * activity is started.
     */
    public static void runPreviewAction(Activity activity, FileAction action) {
        Logger.debug("ActivityUtils.runPreviewFFMPEGAction");

        Intent previewIntent = new Intent();
        // The class is resolved through the application context, but the launch itself still goes
        // through the activity.
        previewIntent.setClass(activity.getApplicationContext(), AudioPreviewRunnerActivity.class);
        Bundle extras = new Bundle();
        action.saveInstance(extras);
        extras.putInt("HandlerId", 110);
        previewIntent.putExtras(extras);

        AndroSoundApplication.getFfmpegManager().prepareAction(extras);
        activity.startActivity(previewIntent);
    }

    /**
     * Hides only the status bar, using the fullscreen flag, plus the action bar if there is one;
     * the navigation bar stays as it is.
     */
    public static void hideSystemUi(AppCompatActivity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }


}
