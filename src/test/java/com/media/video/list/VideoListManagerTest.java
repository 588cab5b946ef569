package com.media.video.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.media.video.model.VideoInfo;
import com.taldanor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoListManagerTest {

    private static void video(Activity activity, String name, long size, String resolution) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, "/sdcard/Movies/" + name);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.DURATION, 1000);
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static List<String> names(VideoListManager manager) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < manager.getVideoCount(); i++) {
            names.add(manager.getVideoAt(i).displayName);
        }
        return names;
    }

    @Test
    public void listsVideosInThePreferredOrderAndTellsListeners() {
        Host.register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        video(activity, "beach.mp4", 900, "1920x1080");
        video(activity, "city.mp4", 500, "640x480");
        video(activity, "empty.mp4", 0, "640x480");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putString("pref.sorting_order", "size").commit();

        VideoListManager manager = VideoListManager.getInstance();
        manager.initialize(activity);
        assertEquals(List.of("beach", "city"), names(manager));
        VideoInfo beach = manager.getVideoAt(0);
        assertEquals(1920, beach.width);
        assertEquals(1080, beach.height);
        assertEquals("/sdcard/Movies/beach.mp4", beach.fullPath);

        // The settings screen registers the manager for the sorting preference.
        final int[] refreshes = {0};
        VideoListener listener = new VideoListener() {
            @Override
            public void onIndexChanged(int position) {
            }

            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        };
        manager.listenerList.add(listener);
        prefs.registerOnSharedPreferenceChangeListener(manager);
        prefs.edit().putString("pref.sorting_order", "name").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes[0]);
        assertEquals(List.of("city", "beach"), names(manager));
        prefs.unregisterOnSharedPreferenceChangeListener(manager);
        manager.removeListener(listener);
    }
}
