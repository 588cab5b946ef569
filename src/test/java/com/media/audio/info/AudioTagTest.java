package com.media.audio.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioTagTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void tagsWrittenToAnMp3ReadBack() throws Exception {
        File mp3 = new File(dir.getRoot(), "tagged.mp3");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=1", mp3.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());

        AudioTag written = new AudioTag();
        written.title = "Title é";
        written.artist = "Artist";
        written.album = "Album";
        written.genre = "Jazz";
        written.year = "2019";
        written.trackNo = "3";
        written.discNo = "1";
        written.composer = "Composer";
        written.comment = "Comment";
        // As the tag editor saves them.
        AudioFile file = AudioFileIO.read(mp3);
        Tag tag = file.getTag();
        written.writeToTag(tag);
        file.setTag(tag);
        file.commit();

        MediaInfo item = new MediaInfo(mp3.getPath());
        item.readTag();
        AudioTag read = item.tag;
        assertEquals(written.title, read.title);
        assertEquals(written.artist, read.artist);
        assertEquals(written.album, read.album);
        assertEquals(written.genre, read.genre);
        assertEquals(written.year, read.year);
        assertEquals(written.trackNo, read.trackNo);
        assertEquals(written.discNo, read.discNo);
        assertEquals(written.composer, read.composer);
        assertEquals(written.comment, read.comment);

        // A file jaudiotagger cannot read leaves no tag.
        MediaInfo missing = new MediaInfo(new File(dir.getRoot(), "gone.mp3").getPath());
        missing.readTag();
        assertNull(missing.tag);
    }
}
