/*
 * Builds the convert-to-audio chooser from the source codec name passed in the arguments under
 * "audioCodecName". Each row is one audio extension. The row whose codec name matches the source
 * codec is marked as the original format. Taps go to AudioFormatClickListener, which maps the row
 * index back to a codec name in the same order.
 */
package com.taldanor.gui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.a.util.VideoActions;
import com.media.common.codec.AudioCodec;
import com.media.common.codec.AudioCodecFactory;
import com.media.common.codec.CodecNameMapper;
import com.taldanor.R;

/**
 * Dialog showing list of audio formats.
 */
public class AudioFormatListDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        String audioCodecName = getArguments().getString("audioCodecName");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getActivity().getText(R.string.CONVERT_TO_AUDIO));

        String[] items = null;
        // The ffmpeg-style name is mapped before the lookup. When no codec matches, isNull() is
        // true and the else branch shows the plain extension array with no row marked.
        AudioCodec audioCodec = AudioCodecFactory.createByName(CodecNameMapper.fromFfmpegName(audioCodecName));
        if (!audioCodec.isNull()) {
            // The array is sized by audioExtensions, so audioCodecNames[i] is read for each of
            // those indices and must be at least as long.
            items = new String[VideoActions.audioExtensions.length];
            for (int i = 0; i < items.length; ++i) {
                // Case is ignored, so "AAC" and "aac" both mark the row.
                if (VideoActions.audioCodecNames[i].equalsIgnoreCase(audioCodec.getName())) {
                    items[i] = VideoActions.audioExtensions[i] + " (" + getActivity().getString(R.string.ORIGINAL_FORMAT) + ")";
                } else {
                    items[i] = VideoActions.audioExtensions[i];
                }
            }
        } else {
            items = VideoActions.audioExtensions;
        }
        // The listener holds this fragment so that, on a tap, it can reach the activity through
        // getActivity().
        builder.setItems(items, new AudioFormatClickListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
