/*
 * Assembles the ffmpeg argument array for one edit. buildCommand adds one -i per input clip and
 * asks the FilterEffect to build the graph from the segments and trailing effects. It then maps
 * the graph's final label and picks an output path whose extension follows the output format.
 * FfmpegAudioEditorBuilder fills the fields, and outputPath is set only once buildCommand has run.
 */
package com.taldanor.ffmpeg;

import android.text.TextUtils;

import com.media.audio.info.AudioFormat;
import com.media.audio.info.MediaInfo;
import com.media.common.hash.FilePathBuilder;
import com.media.common.hash.FileUtils;
import com.media.common.storage.AppDirectories;
import com.media.common.util.Logger;

import java.util.LinkedList;
import java.util.List;

public final class FfmpegAudioEditor {

    public boolean useCustomOutputDir = false;
    public String outputPath; // after the command is generated
    MediaInfo source; // set from builder
    int trimStart = -1;
    int trimEnd = -1;
    boolean removeRange = false;
    AudioFormat outputFormat;
    List inputs;
    List segments;
    List items;
    FilterEffect effect;
    TrailingEffects trailing;

    public FfmpegAudioEditor() {

    }

    public final String[] buildCommand() {

        List<String> command = new LinkedList<>();
        command.add("ffmpeg");
        addInputs(command);

        command.add("-filter_complex");
        // buildFilter must run before getFilter and getLabel, which return what it stored.
        effect.buildFilter(segments, trailing);

        command.add(effect.getFilter());

        command.add("-map");
        // -map selects the graph's last output label as the stream to write.
        command.add(effect.getLabel());

        // uniqueParent stays null when no custom directory is asked for and the source folder is
        // writable; otherwise it names the app output or fallback directory.
        String uniqueParent = null;
        if (useCustomOutputDir)
            uniqueParent = AppDirectories.getInstance().getOutputDirectory();
        else {
            if (!FileUtils.canWrite(FileUtils.getParentDirectory(source.fullPath)))
                uniqueParent = AppDirectories.getInstance().getFallbackDirectory();
        }

        final AudioFormat format = outputFormat;
        final String extension;
        // M4A and any format not recognised below both map to the m4a extension.
        if (!format.isM4a()) {
            if (format.isMp3())
                extension = "mp3";
            else if (format.isFlac())
                extension = "flac";
            else if (format.isWav())
                extension = "wav";
            else
                extension = "m4a";
        } else
            extension = "m4a";
        outputPath = FilePathBuilder.buildUniqueFilePath(source.fullPath, uniqueParent, extension);

        // -y lets ffmpeg overwrite an existing file at outputPath without asking.
        command.add("-y");
        command.add(outputPath);

        String debugCommand = "FFMPEGAudioEditor.generateFFMPEGCommand: " + TextUtils.join(" ", command);
        Logger.debug(debugCommand);

        return command.toArray(new String[command.size()]);
    }


    private void addInputs(final List command) {
        // Each clip adds its own -i, so list position gives the input index used in labels such as
        // [0:a:0].
        for (final EditorClip clip : (List<EditorClip>) inputs) {
            command.add("-i");
            command.add(clip.source.fullPath);
        }
    }


}
