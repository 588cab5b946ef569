/*
 * Registers with the VideoListManager singleton in onCreate and unregisters in onDestroy; in
 * between, onIndexChanged and onRefresh rebuild the whole list from the manager. Rows are copied
 * into maps, so a tap reaches the right video only while the manager's order matches the last
 * rebuild. accept plays two roles, told apart by whether the format dialog fragment is present.
 * selectedVideo, set on a long tap, carries the video from the first call to the second.
 */
package com.taldanor.videokit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.a.util.VideoActions;
import com.media.common.action.FileProcessAction;
import com.media.common.av.AVInfo;
import com.media.common.codec.AudioExtractor;
import com.media.common.util.Logger;
import com.media.video.list.VideoListManager;
import com.media.video.list.VideoListener;
import com.media.video.model.VideoInfo;
import com.taldanor.R;
import com.taldanor.drawer.AudioConversionUtils;
import com.taldanor.gui.AudioFormatListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video library: one row for each video VideoListManager holds, with its name and info line.
 * A tap opens the video trim screen. A long tap extracts the video's audio: AudioConversionUtils
 * checks the video has audio and calls accept, which asks the format with AudioFormatListDialog;
 * the dialog calls accept again with the chosen codec, and the extraction runs on the runner screen.
 */
public class VideoListActivity extends AppCompatActivity implements StringCallback, VideoListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Its adapter is replaced whole by each showVideos call.
     */
    private ListView listView;
    /** The video whose audio is being extracted. */
    private VideoInfo selectedVideo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("VideoListActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);
        setTitle(R.string.VIDEOS);
        listView = findViewById(R.id.video_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        VideoListManager.getInstance().initialize(this);
        // Added straight to listenerList; onDestroy removes it through removeListener, so every
        // create is paired with a removal.
        VideoListManager.getInstance().listenerList.add(this);
        showVideos();
    }

    @Override
    protected void onDestroy() {
        VideoListManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void showVideos() {
        VideoListManager manager = VideoListManager.getInstance();
        List<Map<String, String>> rows = new ArrayList<>();
        // A null video still gets a row with empty texts, so row positions stay equal to manager
        // indices, which the tap handlers rely on.
        for (int i = 0; i < manager.getVideoCount(); i++) {
            VideoInfo video = manager.getVideoAt(i);
            Map<String, String> row = new HashMap<>();
            row.put("name", video != null ? video.displayName : "");
            row.put("info", video != null ? VideoActions.getVideoInfoString(video) : "");
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the manager index; a null entry is ignored.
        VideoInfo video = VideoListManager.getInstance().getVideoAt(position);
        if (video != null) {
            VideoActions.openTrimActivity(this, video);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept in a field because accept runs later and reads it. Returning true consumes the long
        // tap, so onItemClick does not also fire.
        selectedVideo = VideoListManager.getInstance().getVideoAt(position);
        AudioConversionUtils.startAudioConversion(this, selectedVideo);
        return true;
    }

    @Override
    public void accept(String value) {
        // The format dialog is still showing while it calls back with the chosen codec.
        if (getSupportFragmentManager().findFragmentByTag("AudioFormatListDialog") == null) {
            // The video has audio: ask the format, marking the one it already has.
            AVInfo avInfo = selectedVideo.getAVInfo();
            // audioCodecName is null when the video has no AVInfo, so the dialog then receives no
            // current codec.
            Bundle args = new Bundle();
            args.putString("audioCodecName", avInfo != null ? avInfo.m_AudioCodecName : null);
            AudioFormatListDialog dialog = new AudioFormatListDialog();
            dialog.setArguments(args);
            // The tag must match the lookup above, which is how the second call to accept is told
            // apart from the first.
            dialog.show(getSupportFragmentManager(), "AudioFormatListDialog");
            return;
        }
        // The whole video's audio in the chosen codec.
        AudioExtractor extractor = new AudioExtractor();
        FileProcessAction action = new FileProcessAction(180);
        // value here is the codec name the dialog passed back, not the value of the first call.
        action.setCommand(extractor.buildExtractCommand(selectedVideo, value, 0, selectedVideo.getDuration()));
        action.setInputFile(selectedVideo.fullPath);
        action.setOutputFile(extractor.outputPath);
        action.setProgressMessage(getString(R.string.CONVERTING_TO_AUDIO_PROGRESS_MSG));
        VideoActions.runFFmpegAction(this, action, 110, selectedVideo.getAVInfo());
    }

    /**
     * The changed position is not used; any change rebuilds every row.
     */
    @Override
    public void onIndexChanged(int position) {
        showVideos();
    }

    @Override
    public void onRefresh() {
        showVideos();
    }
}
