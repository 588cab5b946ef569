/*
 * Holds the probed properties of one audio or video file (path, dimensions, codecs, bit rates,
 * stream counts and aspect ratios) and moves them between an in-memory object, a single
 * pipe-separated preference string and an Android Bundle. toPrefString and fillFromPrefString must
 * list the fields in the same order, and saveToBundle and readFromBundle must use the same keys,
 * or values land in the wrong fields. m_CacheCode, built by calculateCacheCode from the file's
 * size and modification time, is stored with each entry so a later reader can tell whether the
 * file changed since it was probed. m_CacheTime records when the object was created or last
 * restored, which lets cached entries be ordered by age.
 */
package com.media.common.av;

import android.os.Bundle;

import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.TimeFormatter;

import java.io.File;
import java.util.Locale;
import java.util.StringTokenizer;

public class AVInfo {

    public long m_CacheCode = -1;        // this is used to validate the cache entry. its a combination of file size and last modified date

    /**
     * Creation or restore time in milliseconds; the cache-time comparator sorts on this value, so
     * smaller values are treated as older entries.
     */
    public long m_CacheTime = -1;

    public String m_FullPath = "";

    public int m_RotationAngle = 0;

    public int m_Duration;

    public int m_Width;

    public int m_Height;

    public int m_VideoCodecId;

    public String m_VideoCodecName = "";

    public int m_AudioCodecId;

    public String m_AudioCodecName = "";

    public int m_AudioSampleRate;

    public String m_PixelFormat = "";

    /**
     * Sample Aspect Ratio [Numerator]
     */
    public int m_SARNum;

    /**
     * Sample Aspect Ratio [Denominator]
     */
    public int m_SARDen;

    /**
     * Display Aspect Ratio [Numerator]
     */
    public int m_DARNum;

    /**
     * Display Aspect Ratio [Denominator]
     */
    public int m_DARDen;

    public int m_AudioBitRate;

    public int m_VideoBitRate;

    public double m_FrameRate;

    public String m_AudioChannelLayout = "";

    public int m_NumOfAudioStreams;

    public int m_NumOfVideoStreams;

    public int m_VideoStreamIndex;

    public int m_AudioStreamIndex;

    public int m_Error;

    public String m_ContainerName = "";

    /**
     * Only m_CacheTime is set here; the other numeric fields stay at 0 and the strings at "", so
     * callers that want the fallback values use createDefaultAVInfo instead.
     */
    public AVInfo() {
        m_CacheTime = System.currentTimeMillis();
    }

    /**
     * Returns -1 for a null path or a missing file. Otherwise the file size and last-modified time
     * are combined with a bitwise XOR, e.g. 4 ^ 1 gives 5. A change to one value alone always
     * changes the result.
     */
    public static long calculateCacheCode(String strPathname) {
        if (strPathname == null) {
            return -1;
        }
        File file = new File(strPathname);
        if (!file.exists()) {
            return -1;
        }
        return file.length() ^ file.lastModified();
    }

    /**
     * Fallback values used before a bundle read and by createDefaultAVInfo: a 320x240 frame, one
     * audio and one video stream with video at index 0 and audio at index 1, codec ids of -1 and a
     * fresh cache time.
     */
    private void setDefaultValues() {
        m_CacheCode = -1;
        m_CacheTime = System.currentTimeMillis();
        m_FullPath = "";
        m_Duration = 0;
        m_Width = 320;
        m_Height = 240;
        m_VideoCodecId = -1;
        m_VideoCodecName = "";
        m_AudioCodecId = -1;
        m_AudioCodecName = "";
        m_AudioSampleRate = 0;
        m_PixelFormat = "";
        m_SARNum = 0;
        m_SARDen = 0;
        m_DARNum = 0;
        m_DARDen = 0;
        m_AudioBitRate = 0;
        m_VideoBitRate = 0;
        m_FrameRate = 0.0f;
        m_AudioChannelLayout = "";
        m_NumOfAudioStreams = 1;
        m_NumOfVideoStreams = 1;
        m_VideoStreamIndex = 0;
        m_AudioStreamIndex = 1;
        m_Error = 0;
        m_RotationAngle = 0;
    }

    /**
     * True only when no video stream is counted and at least one audio stream is, e.g. 0 video and
     * 1 audio gives true, while the default 1 and 1 gives false.
     */
    public boolean isAudio() {
        return m_NumOfVideoStreams <= 0 && m_NumOfAudioStreams > 0;
    }

    /**
     * Builds a one-line readable summary with " | " between values; Locale.US keeps the digit and
     * decimal format the same whatever the device locale is.
     */
    public String getInfoText() {
        StringBuilder sb = new StringBuilder(256);
        sb.append(m_FullPath).append(" | ").append(m_ContainerName).append(" | ").append(TimeFormatter.formatDuration(m_Duration, true))
                .append(" | ").append(m_Width).append("x").append(m_Height).append(" | ").append(m_RotationAngle).append(" | ").
                append(m_VideoCodecName).append(" | ").append(m_AudioCodecName).append(" | ").
                append(String.format(Locale.US, "%d Hz", m_AudioSampleRate)).append(" | ").
                append(m_PixelFormat).append(" | ").
                append(String.format(Locale.US, "%d abps", m_AudioBitRate)).append(" | ").
                append(String.format(Locale.US, "%d vbps", m_VideoBitRate)).append(" | ").
                append(String.format(Locale.US, "%.1f fps", m_FrameRate)).append(" | ").
                append(m_AudioChannelLayout).append(" | ").
                append(m_NumOfAudioStreams).append(" | ").
                append(m_NumOfVideoStreams).append(" | ").
                append(m_VideoStreamIndex).append(" | ").
                append(m_AudioStreamIndex).append(" | ").
                append(m_Error);
        return sb.toString();
    }

    /**
     * This will return pref string of char '|' as separator.
     */
    public String toPrefString() {
        // Writes 21 numeric fields followed by 6 text fields, 27 values joined by 26 separators;
        // fillFromPrefString reads them back by position, so adding, removing or reordering a
        // field here needs the same change there.
        StringBuilder sb = new StringBuilder(256);
        sb.append(m_CacheTime).append("|");
        sb.append(m_CacheCode).append("|");
        sb.append(m_RotationAngle).append("|");
        sb.append(m_Duration).append("|");
        sb.append(m_Width).append("|");
        sb.append(m_Height).append("|");
        sb.append(m_VideoCodecId).append("|");
        sb.append(m_AudioCodecId).append("|");
        sb.append(m_AudioSampleRate).append("|");
        sb.append(m_SARNum).append("|");
        sb.append(m_SARDen).append("|");
        sb.append(m_DARNum).append("|");
        sb.append(m_DARDen).append("|");
        sb.append(m_AudioBitRate).append("|");
        sb.append(m_VideoBitRate).append("|");
        sb.append(m_NumOfAudioStreams).append("|");
        sb.append(m_NumOfVideoStreams).append("|");
        // Frame rate is rounded to two decimals with a US locale so the decimal mark is always
        // '.', which Double.parseDouble can read back; e.g. 29.97003 is stored as 29.97.
        sb.append(String.format(Locale.US, "%.2f", m_FrameRate)).append("|");
        sb.append(m_VideoStreamIndex).append("|");
        sb.append(m_AudioStreamIndex).append("|");
        sb.append(m_Error).append("|");
        // Text values pass through fixStringToPref so an empty value still yields a token and a
        // '|' inside a value cannot split it into two tokens.
        sb.append(fixStringToPref(m_VideoCodecName)).append("|");
        sb.append(fixStringToPref(m_AudioCodecName)).append("|");
        sb.append(fixStringToPref(m_PixelFormat)).append("|");
        sb.append(fixStringToPref(m_AudioChannelLayout)).append("|");
        sb.append(fixStringToPref(m_ContainerName)).append("|");
        sb.append(fixStringToPref(m_FullPath));
        return sb.toString();
    }

    /**
     * Used to fill data out of shared pref stored string. This string was previously created by toPrefString().
     */
    public void fillFromPrefString(String prefString) {
        // Any failure, such as a string with fewer tokens than expected, is logged and reported;
        // the fields read before the failure keep their new values and the rest keep whatever they
        // held before.
        try {
            // StringTokenizer skips empty tokens between adjacent separators, which is why the
            // writer never emits an empty text value.
            StringTokenizer st = new StringTokenizer(prefString, "|");
            // A missing or unparsable cache time falls back to the current time rather than to
            // zero.
            m_CacheTime = getLongValue(st.nextToken(), System.currentTimeMillis());
            m_CacheCode = getLongValue(st.nextToken(), -1);
            m_RotationAngle = getIntValue(st.nextToken(), 0);
            m_Duration = getIntValue(st.nextToken(), 0);
            m_Width = getIntValue(st.nextToken(), 0);
            m_Height = getIntValue(st.nextToken(), 0);
            m_VideoCodecId = getIntValue(st.nextToken(), 0);
            m_AudioCodecId = getIntValue(st.nextToken(), 0);
            m_AudioSampleRate = getIntValue(st.nextToken(), 0);
            m_SARNum = getIntValue(st.nextToken(), 0);
            m_SARDen = getIntValue(st.nextToken(), 0);
            m_DARNum = getIntValue(st.nextToken(), 0);
            m_DARDen = getIntValue(st.nextToken(), 0);
            m_AudioBitRate = getIntValue(st.nextToken(), 0);
            m_VideoBitRate = getIntValue(st.nextToken(), 0);
            m_NumOfAudioStreams = getIntValue(st.nextToken(), 0);
            m_NumOfVideoStreams = getIntValue(st.nextToken(), 0);
            m_FrameRate = getDoubleValue(st.nextToken(), 0.0f);
            m_VideoStreamIndex = getIntValue(st.nextToken(), 0);
            m_AudioStreamIndex = getIntValue(st.nextToken(), 0);
            m_Error = getIntValue(st.nextToken(), 0);
            m_VideoCodecName = fixStringFromPref(st.nextToken());
            m_AudioCodecName = fixStringFromPref(st.nextToken());
            m_PixelFormat = fixStringFromPref(st.nextToken());
            m_AudioChannelLayout = fixStringFromPref(st.nextToken());
            m_ContainerName = fixStringFromPref(st.nextToken());
            m_FullPath = fixStringFromPref(st.nextToken());
        } catch (Throwable tr) {
            Logger.error("AVInfo.fillFromPrefString, exception: " + tr.toString() + " PrefStr: " + prefString);
            CrashReporter.logException(tr);
        }
    }

    /**
     * Keys carry an "AVInfo_m_" prefix so these values can share a Bundle with other data;
     * readFromBundle must use the same key strings.
     */
    public void saveToBundle(Bundle bundle) {
        bundle.putLong("AVInfo_m_CacheCode", m_CacheCode);
        bundle.putLong("AVInfo_m_CacheTime", m_CacheTime);
        bundle.putString("AVInfo_m_FullPath", m_FullPath);
        bundle.putInt("AVInfo_m_RotationAngle", m_RotationAngle);
        bundle.putInt("AVInfo_m_Duration", m_Duration);
        bundle.putInt("AVInfo_m_Width", m_Width);
        bundle.putInt("AVInfo_m_Height", m_Height);
        bundle.putInt("AVInfo_m_VideoCodecId", m_VideoCodecId);
        bundle.putInt("AVInfo_m_AudioCodecId", m_AudioCodecId);
        bundle.putInt("AVInfo_m_AudioSampleRate", m_AudioSampleRate);
        bundle.putInt("AVInfo_m_SARNum", m_SARNum);
        bundle.putInt("AVInfo_m_SARDen", m_SARDen);
        bundle.putInt("AVInfo_m_DARNum", m_DARNum);
        bundle.putInt("AVInfo_m_DARDen", m_DARDen);
        bundle.putInt("AVInfo_m_AudioBitRate", m_AudioBitRate);
        bundle.putInt("AVInfo_m_VideoBitRate", m_VideoBitRate);
        bundle.putInt("AVInfo_m_NumOfAudioStreams", m_NumOfAudioStreams);
        bundle.putInt("AVInfo_m_NumOfVideoStreams", m_NumOfVideoStreams);
        bundle.putInt("AVInfo_m_VideoStreamIndex", m_VideoStreamIndex);
        bundle.putInt("AVInfo_m_AudioStreamIndex", m_AudioStreamIndex);
        bundle.putInt("AVInfo_m_Error", m_Error);
        bundle.putDouble("AVInfo_m_FrameRate", m_FrameRate);
        bundle.putString("AVInfo_m_VideoCodecName", m_VideoCodecName);
        bundle.putString("AVInfo_m_AudioCodecName", m_AudioCodecName);
        bundle.putString("AVInfo_m_PixelFormat", m_PixelFormat);
        bundle.putString("AVInfo_m_AudioChannelLayout", m_AudioChannelLayout);
        bundle.putString("AVInfo_m_ContainerName", m_ContainerName);
    }

    public void readFromBundle(Bundle bundle) {
        // Defaults are applied first so every numeric getter below can pass the current field as
        // its fallback, leaving the default value whenever a key is absent.
        setDefaultValues();
        m_CacheCode = bundle.getLong("AVInfo_m_CacheCode", -1);
        // An absent cache time becomes the current time, so a restored object without one counts
        // as freshly cached.
        m_CacheTime = bundle.getLong("AVInfo_m_CacheTime", System.currentTimeMillis());
        m_FullPath = bundle.getString("AVInfo_m_FullPath");
        m_RotationAngle = bundle.getInt("AVInfo_m_RotationAngle", m_RotationAngle);
        m_Duration = bundle.getInt("AVInfo_m_Duration", m_Duration);
        m_Width = bundle.getInt("AVInfo_m_Width", m_Width);
        m_Height = bundle.getInt("AVInfo_m_Height", m_Height);
        m_VideoCodecId = bundle.getInt("AVInfo_m_VideoCodecId", m_VideoCodecId);
        m_AudioCodecId = bundle.getInt("AVInfo_m_AudioCodecId", m_AudioCodecId);
        m_AudioSampleRate = bundle.getInt("AVInfo_m_AudioSampleRate", m_AudioSampleRate);
        m_SARNum = bundle.getInt("AVInfo_m_SARNum", m_SARNum);
        m_SARDen = bundle.getInt("AVInfo_m_SARDen", m_SARDen);
        m_DARNum = bundle.getInt("AVInfo_m_DARNum", m_DARNum);
        m_DARDen = bundle.getInt("AVInfo_m_DARDen", m_DARDen);
        m_AudioBitRate = bundle.getInt("AVInfo_m_AudioBitRate", m_AudioBitRate);
        m_VideoBitRate = bundle.getInt("AVInfo_m_VideoBitRate", m_VideoBitRate);
        m_NumOfAudioStreams = bundle.getInt("AVInfo_m_NumOfAudioStreams", m_NumOfAudioStreams);
        m_NumOfVideoStreams = bundle.getInt("AVInfo_m_NumOfVideoStreams", m_NumOfVideoStreams);
        m_VideoStreamIndex = bundle.getInt("AVInfo_m_VideoStreamIndex", m_VideoStreamIndex);
        m_AudioStreamIndex = bundle.getInt("AVInfo_m_AudioStreamIndex", m_AudioStreamIndex);
        m_Error = bundle.getInt("AVInfo_m_Error", m_Error);
        m_FrameRate = bundle.getDouble("AVInfo_m_FrameRate", m_FrameRate);
        m_VideoCodecName = bundle.getString("AVInfo_m_VideoCodecName");
        m_AudioCodecName = bundle.getString("AVInfo_m_AudioCodecName");
        m_PixelFormat = bundle.getString("AVInfo_m_PixelFormat");
        m_AudioChannelLayout = bundle.getString("AVInfo_m_AudioChannelLayout");
        m_ContainerName = bundle.getString("AVInfo_m_ContainerName");
    }

    /**
     * Stores a compact codec summary as one string under the key "AVInfo": container, WxH size,
     * video codec, pixel format, frame rate with one decimal, audio codec and channel layout, each
     * followed by '|', e.g. "mp4|1920x1080|h264|yuv420p|30.0|aac|stereo|".
     */
    public void saveCodecInfoToBundle(Bundle bundle) {
        String strInfo = new StringBuilder(256).append(m_ContainerName).append("|").
                append(String.format(Locale.US, "%dx%d", m_Width, m_Height)).append("|").append(m_VideoCodecName).append("|").
                append(m_PixelFormat).append("|").
                append(String.format(Locale.US, "%.1f", m_FrameRate)).append("|").
                append(m_AudioCodecName).append("|").
                append(m_AudioChannelLayout).append("|").toString();
        bundle.putString("AVInfo", strInfo);
    }

    /**
     * Null or empty becomes a single space so the value still produces a token when read back; any
     * '|' in the value is replaced by a placeholder sequence so it cannot act as a separator.
     */
    private String fixStringToPref(String str) {
        if (str == null || str.isEmpty()) {
            return " ";
        }
        return str.replace("|", "%22");
    }

    /**
     * Undoes fixStringToPref: trimming turns the lone space written for an empty value back into
     * "", and the placeholder sequence is turned back into '|'. Leading and trailing spaces of a
     * real value are removed as well.
     */
    private String fixStringFromPref(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        str = str.trim();
        str = str.replace("%22", "|");
        return str;
    }

    /**
     * Maps the layout text case-insensitively: "stereo" gives 2, "1 channels" gives 1, and any
     * other text, including an empty layout, gives 5.
     */
    public int getAudioChannelCount() {
        if (m_AudioChannelLayout.equalsIgnoreCase("stereo")) {
            return 2;
        } else if (m_AudioChannelLayout.equalsIgnoreCase("1 channels")) {
            return 1;
        } else {
            return 5;
        }
    }

    /**
     * Blank input returns the default without logging; otherwise the untrimmed string is parsed,
     * and on failure the error is logged and the default returned, so callers always get a value.
     */
    private long getLongValue(String str, long defValue) {
        if (str == null || str.trim().isEmpty()) return defValue;
        try {
            defValue = Long.parseLong(str);
        } catch (Throwable t) {
            Logger.error("AVInfo.getIntValue, exception: " + t.toString());
        }
        return defValue;
    }

    /**
     * Same rules as getLongValue for int fields; a value outside the int range fails to parse and
     * yields the default.
     */
    private int getIntValue(String str, int defValue) {
        if (str == null || str.trim().isEmpty()) return defValue;
        try {
            defValue = Integer.parseInt(str);
        } catch (Throwable t) {
            Logger.error("AVInfo.getIntValue, exception: " + t.toString());
        }
        return defValue;
    }

    /**
     * Same rules as the other parsers; the input string is included in the log to show what failed
     * to parse.
     */
    private double getDoubleValue(String str, double defValue) {
        if (str == null || str.trim().isEmpty()) return defValue;
        try {
            defValue = Double.parseDouble(str);
        } catch (Throwable t) {
            Logger.error("AVInfo.getDoubleValue, exception: " + t.toString() + " Input Str: " + str);
        }
        return defValue;
    }

    /**
     * A new object with the fallback values from setDefaultValues applied, including a fresh cache
     * time.
     */
    public static AVInfo createDefaultAVInfo() {
        AVInfo info = new AVInfo();
        info.setDefaultValues();
        return info;
    }

    @Override
    public AVInfo clone() {
        // Copies every field one by one; the constructor's timestamp is overwritten so the copy
        // keeps the source's cache time, and String fields point to the same immutable instances.
        AVInfo info = new AVInfo();
        info.m_CacheCode = m_CacheCode;
        info.m_CacheTime = m_CacheTime;
        info.m_FullPath = m_FullPath;
        info.m_RotationAngle = m_RotationAngle;
        info.m_Duration = m_Duration;
        info.m_Width = m_Width;
        info.m_Height = m_Height;
        info.m_VideoCodecId = m_VideoCodecId;
        info.m_VideoCodecName = m_VideoCodecName;
        info.m_AudioCodecId = m_AudioCodecId;
        info.m_AudioCodecName = m_AudioCodecName;
        info.m_AudioSampleRate = m_AudioSampleRate;
        info.m_PixelFormat = m_PixelFormat;
        info.m_SARNum = m_SARNum;
        info.m_SARDen = m_SARDen;
        info.m_DARNum = m_DARNum;
        info.m_DARDen = m_DARDen;
        info.m_AudioBitRate = m_AudioBitRate;
        info.m_VideoBitRate = m_VideoBitRate;
        info.m_FrameRate = m_FrameRate;
        info.m_AudioChannelLayout = m_AudioChannelLayout;
        info.m_NumOfAudioStreams = m_NumOfAudioStreams;
        info.m_NumOfVideoStreams = m_NumOfVideoStreams;
        info.m_VideoStreamIndex = m_VideoStreamIndex;
        info.m_AudioStreamIndex = m_AudioStreamIndex;
        info.m_Error = m_Error;
        info.m_ContainerName = m_ContainerName;
        return info;
    }
}
