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

import java.io.File;

/**
 * Container for some static helper methods
 */
public final class ActivityUtils {

    private static com.google.android.gms.ads.d adView = null;

    /**
     * Enables the Up button and sets the title only for a positive resource id; 0 keeps the
     * current title. Also colours the status bar with md_primary_dark.
     */
    public static void applyToolbarStyle(AppCompatActivity activity, int title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (title > 0)
                actionBar.setTitle(title);
        }

        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared. Older versions draw a tinted view behind the bars
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.md_primary_dark));
        } else {
            // The tint views exist only when their bar is available, so each use is checked.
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
     * Sources are tried in order: intent data URI, saved state, intent extras. The first non-null
     * result wins. Returns null if none yields an item.
     */
    public static MediaInfo getSelectedVideo(Activity activity, Bundle savedInstanceState) {
        MediaInfo video = null;
        if (activity.getIntent().getData() != null) {
            video = AudioListManager.getInstance().getMediaInfoFromUri(activity.getIntent().getData(), activity);
        }
        if (video == null && savedInstanceState != null) {
            video = getVideoFromBundle(savedInstanceState);
        }
        if (video == null) {
            video = getVideoFromBundle(activity.getIntent().getExtras());
        }
        return video;
    }

    /**
     * Reads the MediaInfo nested under MediaInfo.m_Id, as written by putVideoExtra. Returns null
     * if the bundle or the nested bundle is missing.
     */
    private static MediaInfo getVideoFromBundle(Bundle bundle) {
        Logger.verbose("ActivityUtils.getSelectedVideoFromBundle - Entry");
        if (bundle == null) {
            Logger.warn("ActivityUtils.getSelectedVideoFromBundle, Intent bundle is null!");
            return null;
        }
        Bundle vidBundle = bundle.getBundle("MediaInfo.m_Id");
        if (vidBundle == null) {
            Logger.warn("ActivityUtils.getSelectedVideoFromBundle, vidBundle is null!");
            return null;
        }
        MediaInfo video = new MediaInfo();
        video.readFromBundle(vidBundle);

        // Items without a gallery id but with a path are rebuilt as a fresh record.
        if (video.mediaId <= 0) {
            Logger.warn("ActivityUtils.getSelectedVideoFromBundle, VideoId not found in Gallery!");
            // Without a path nothing can be rebuilt, so the partial record is returned as is.
            if (video.fullPath == null) {
                return video;
            }
            MediaInfo video2 = new MediaInfo();
            // The id falls between -999999 and 0, so it never equals a positive gallery id.
            video2.mediaId = (int) (Math.random() * -1000000);
            video2.fullPath = video.fullPath;
            video2.format = FileUtils.getExtension(video.fullPath);
            File file = new File(video.fullPath);

            // Duration comes from AVInfo when present; otherwise the info cache is asked to read
            // it.
            AVInfo info = video2.getAVInfo();
            if (info != null) {
                video2.duration = info.m_Duration;
            } else {
                AudioInfoCache.getInstance().readInfo(video2, null);
            }
            return video2;
        }
        return video;
    }


    public static void startAudioTrim(Activity activity, MediaInfo video, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, AudioTrimActivity.class);
        ActivityUtils.putVideoExtra(intent, video);
        // The bundle here is launch options, not extras. The video travels in the intent extras.
        ActivityCompat.startActivityForResult(activity, intent, 14, bundle);
    }

    public static void startAudioTagsEditor(Activity activity, MediaInfo video, int requestId) {
        Intent intent = new Intent();
        intent.setClass(activity, AudioTagsEditorActivity.class);
        ActivityUtils.putVideoExtra(intent, video);
        ActivityCompat.startActivityForResult(activity, intent, requestId, null);
    }

    /**
     * A null video adds no extra, so getVideoFromBundle on the receiving side returns null.
     */
    private static void putVideoExtra(Intent intent, MediaInfo video) {
        if (video != null) {
            Bundle bundle = new Bundle();
            video.saveToBundle(bundle);
            intent.putExtra("MediaInfo.m_Id", bundle);
        }
    }

    public static void showErrorDialog(Activity activity, String detail) {
        // Not cancelable, so only OK closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.WARNING)
                .setMessage(detail)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.OK), null)
                .show();
    }

    /**
     * All track browser launchers include internal media and differ only in the MEDIA_FILTER
     * value.
     */
    public static void openTrackBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 0);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }


    public static void openAlbumBrowser(Activity activity) {
        Intent mediaBrowser = new Intent();
        // The data URI is empty. Only the MIME type and the target class differ from the artist
        // browser.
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

    public static void openTrackBrowserFilter16(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 16);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }

    public static void openTrackBrowserFilter2(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 2);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }


    public static void openTrackBrowserFilter4(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 4);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }

    public static void openTrackBrowserFilter8(Activity activity) {
        Intent mediaBrowser = new Intent();
        mediaBrowser.setClass(activity, TrackBrowserActivity.class);
        mediaBrowser.putExtra("MEDIA_FILTER", 8);
        mediaBrowser.putExtra("INCLUDE_INTERNAL_MEDIA", true);
        activity.startActivity(mediaBrowser);
    }


    public static void runPreviewAction(Activity activity, FileAction action) {
        Logger.debug("ActivityUtils.runPreviewFFMPEGAction");

        Intent previewIntent = new Intent();
        // The application context is only used to name the component. The launch itself still goes
        // through the activity.
        previewIntent.setClass(activity.getApplicationContext(), AudioPreviewRunnerActivity.class);
        Bundle extras = new Bundle();
        action.saveInstance(extras);
        // The action is saved into extras and tagged with handler id 110. The same extras reach
        // the ffmpeg manager before the preview activity starts.
        extras.putInt("HandlerId", 110);
        previewIntent.putExtras(extras);

        AndroSoundApplication.getFfmpegManager().prepareAction(extras);
        activity.startActivity(previewIntent);
    }

    public static void hideSystemUi(AppCompatActivity fullScreen) {
        View decorView = fullScreen.getWindow().getDecorView();
        if (decorView != null) {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        ActionBar actionBar = fullScreen.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }


}
