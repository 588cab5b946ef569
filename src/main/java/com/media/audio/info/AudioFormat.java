package com.media.audio.info;

/**
 * Audio format info
 */
public final class AudioFormat {
    /// Format of audio, ex: mp3 etc.
    public String format = "aac";
    /// Is aac
    public boolean isAac() {
        // Comparisons are exact and case-sensitive, so "MP3" is not reported as mp3. The default
        // format is aac.
        return format.contentEquals("aac");
    }
    /// Is mp3
    public boolean isMp3() {
        return format.contentEquals("mp3");
    }
    /// Is wav
    public boolean isWav() {
        return format.contentEquals("wav");
    }
    /// Is m4a, the container aac is written in
    public boolean isM4a() {
        return isAac();
    }
    /// Is flac
    public boolean isFlac() {
        return format.contentEquals("flac");
    }
}
